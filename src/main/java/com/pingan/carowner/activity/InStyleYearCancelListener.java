package com.pingan.carowner.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 选择年款的“取消”。
 */
public class InStyleYearCancelListener implements View.OnClickListener {

	private final PAHaoCheSelectInStyleActivity activity;
	private final Dialog dialog;

	public InStyleYearCancelListener(PAHaoCheSelectInStyleActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
