package com.pingan.carowner.addcar.activity;

import android.view.View;

/**
 * 点击身份验证页面的空白处收起自定义键盘。
 */
public class VerifyClickListener implements View.OnClickListener {

	private final CarIdentityVerifyActivity activity;

	public VerifyClickListener(CarIdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.keyboardHelper != null) {
			activity.keyboardHelper.hideKeyboard();
		}
	}
}
