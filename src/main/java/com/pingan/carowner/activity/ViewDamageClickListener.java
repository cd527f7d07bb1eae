package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 自助理赔“查看定损单”。
 */
public class ViewDamageClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public ViewDamageClickListener(ClaimListActivity activity, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openDssOrderDetail(claims.getCaseTimes(), claims.getReportId(), claims);
	}
}
