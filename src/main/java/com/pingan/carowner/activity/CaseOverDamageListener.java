package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 已结案自助理赔的“查看定损单”。
 */
public class CaseOverDamageListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public CaseOverDamageListener(ClaimListActivity activity, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openDssOrderDetail(claims.getCaseTimes(), claims.getReportId(), claims);
	}
}
