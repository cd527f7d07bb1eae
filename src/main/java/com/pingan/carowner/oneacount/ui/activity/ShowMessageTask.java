package com.pingan.carowner.oneacount.ui.activity;

import android.widget.Toast;

/**
 * 在主线程上提示一条消息。
 */
class ShowMessageTask implements Runnable {

	private final LoginDialogActivity activity;
	private final String message;

	ShowMessageTask(LoginDialogActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && message != null) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
