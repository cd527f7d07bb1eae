package com.pingan.carowner.activity;

import android.content.Context;
import android.widget.Toast;

/**
 * 在界面线程上显示一条提示。
 */
public class ShowMessageTask implements Runnable {

	private final Context context;
	private final String message;

	public ShowMessageTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
