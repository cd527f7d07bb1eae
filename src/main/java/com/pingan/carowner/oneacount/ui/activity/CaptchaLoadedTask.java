package com.pingan.carowner.oneacount.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 显示取到的图形验证码图片。
 */
class CaptchaLoadedTask implements Runnable {

	private final LoginDialogActivity activity;
	private final Bitmap bitmap;

	CaptchaLoadedTask(LoginDialogActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.captchaImage.setImageBitmap(bitmap);
		activity.captchaLayout.setVisibility(View.VISIBLE);
	}
}
