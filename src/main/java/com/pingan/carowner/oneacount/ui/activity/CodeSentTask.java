package com.pingan.carowner.oneacount.ui.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 验证码已发出：提示，隐藏错误提示，稍后检查是否需要显示“收不到验证码”。
 */
class CodeSentTask implements Runnable {

	private final LoginDialogActivity activity;

	CodeSentTask(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.errorTip.setVisibility(View.INVISIBLE);
		Toast.makeText(activity, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
		activity.messageHandler.sendEmptyMessageDelayed(1, 60 * 1000);
	}
}
