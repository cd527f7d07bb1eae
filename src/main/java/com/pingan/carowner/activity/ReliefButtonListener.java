package com.pingan.carowner.activity;

import android.view.View;

/**
 * 救援信息页的“确定”：检查后提交救援申请。
 */
public class ReliefButtonListener implements View.OnClickListener {

	private final ClaimCheckLossReliefCarNoActivity activity;

	public ReliefButtonListener(ClaimCheckLossReliefCarNoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitRelief();
	}
}
