package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 确认推荐人提示框的“取消”：清空输入的推荐人手机号。
 */
public class CancelDialogListener2 implements MessageDialogUtil.OnRightListener {

	private final MyPaConstantsList activity;

	public CancelDialogListener2(MyPaConstantsList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.phoneEdit.setText("");
	}
}
