package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 核损通过案件的“查看定损单”。
 */
public class ClaimLossSheetListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public ClaimLossSheetListener(ClaimListActivity activity, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openDssOrderDetail(claims.getCaseTimes(), claims.getReportId(), claims);
	}
}
