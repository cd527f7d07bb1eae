package com.pingan.carowner.autoclaim.activity;

import android.view.View;

import com.pingan.carowner.lib.ui.dialog.AlertDialog;

/**
 * 评价成功提示框的"好的": 关闭提示框，打开分享，然后结束评价页面。
 */
public class ThanksDialogListener implements View.OnClickListener {

	private final ClaimEvaluationActivity activity;
	private final AlertDialog dialog;

	public ThanksDialogListener(ClaimEvaluationActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.shareClaim();
		activity.finish();
	}
}
