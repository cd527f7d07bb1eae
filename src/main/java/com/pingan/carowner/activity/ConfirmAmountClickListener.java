package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 自助理赔“查看定损金额”：打开确认金额页。
 */
public class ConfirmAmountClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public ConfirmAmountClickListener(ClaimListActivity activity, String reportId, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openAutoClaimPage(claims);
	}
}
