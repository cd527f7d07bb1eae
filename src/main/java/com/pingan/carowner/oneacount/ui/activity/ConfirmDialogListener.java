package com.pingan.carowner.oneacount.ui.activity;

import android.view.View;

/**
 * 确认对话框的“确定”：提交邀请码。
 */
class ConfirmDialogListener implements View.OnClickListener {

	private final BindInvitationCodeActivity activity;

	ConfirmDialogListener(BindInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bindInvitationCode();
	}
}
