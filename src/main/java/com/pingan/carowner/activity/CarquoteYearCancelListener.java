package com.pingan.carowner.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 选择入手年份的“取消”。
 */
public class CarquoteYearCancelListener implements View.OnClickListener {

	private final PAHaoCheCarquoteDetailActivity activity;
	private final Dialog dialog;

	public CarquoteYearCancelListener(PAHaoCheCarquoteDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
