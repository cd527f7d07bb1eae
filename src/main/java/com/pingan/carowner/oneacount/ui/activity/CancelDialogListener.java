package com.pingan.carowner.oneacount.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 确认对话框的“取消”：关闭对话框。
 */
class CancelDialogListener implements View.OnClickListener {

	private final BindInvitationCodeActivity activity;
	private final Dialog dialog;

	CancelDialogListener(BindInvitationCodeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
