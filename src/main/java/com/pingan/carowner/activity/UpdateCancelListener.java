package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 升级提示框的右按钮：暂不更新，关闭提示框。
 */
public class UpdateCancelListener implements MessageDialogUtil.OnRightListener {

	private final MainActivity activity;

	public UpdateCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		MessageDialogUtil.dismissAlertDialog();
	}
}
