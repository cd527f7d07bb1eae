package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 个人资料“退出登录”提示框的“取消”：关闭提示框，保持登录。
 */
public class LogoutRightListener implements MessageDialogUtil.OnRightListener {

	private final MyCarownerPersonInfo activity;

	public LogoutRightListener(MyCarownerPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		MessageDialogUtil.dismissAlertDialog();
	}
}
