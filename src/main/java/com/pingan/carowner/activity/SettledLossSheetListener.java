package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 理算完成案件的“查看定损单”。
 */
public class SettledLossSheetListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public SettledLossSheetListener(ClaimListActivity activity, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openDssOrderDetail(claims.getCaseTimes(), claims.getReportId(), claims);
	}
}
