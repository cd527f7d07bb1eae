package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 确认推荐人提示框的“确定”：提交推荐人。
 */
public class ConfirmDialogListener implements MessageDialogUtil.OnLeftListener {

	private final MyPaConstantsList activity;
	private final String recommendPhone;

	public ConfirmDialogListener(MyPaConstantsList activity, String recommendPhone) {
		this.activity = activity;
		this.recommendPhone = recommendPhone;
	}

	@Override
	public void onClick() {
		activity.showProgress();
		activity.sendRecommend(recommendPhone);
	}
}
