package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.sdk.login.LoginUtil;

/**
 * 个人资料“退出登录”提示框的“确定”：登出，推送改以设备注册，回到首页。
 */
public class LogoutLeftListener implements MessageDialogUtil.OnLeftListener {

	private final MyCarownerPersonInfo activity;

	public LogoutLeftListener(MyCarownerPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		LoginUtil.logout(activity.getApplicationContext());
		// 推送改以设备号注册
		activity.initMsgPush();
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
