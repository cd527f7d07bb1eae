package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 登录失效提示框的“确定”：用户已被登出，回到首页。
 */
public class LeftClickListener implements MessageDialogUtil.OnLeftListener {

	private final BaseUserActivity activity;

	public LeftClickListener(BaseUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
