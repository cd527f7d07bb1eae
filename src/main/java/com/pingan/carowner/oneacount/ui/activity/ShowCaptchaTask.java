package com.pingan.carowner.oneacount.ui.activity;

import android.view.View;

/**
 * 需要图形验证码：显示图形验证码输入栏并让它可以输入。
 */
class ShowCaptchaTask implements Runnable {

	private final LoginDialogActivity activity;

	ShowCaptchaTask(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.captchaLayout.setVisibility(View.VISIBLE);
		activity.captchaInput.setFocusable(true);
		activity.captchaInput.setFocusableInTouchMode(true);
		activity.captchaInput.setText("");
		activity.captchaInput.requestFocus();
	}
}
