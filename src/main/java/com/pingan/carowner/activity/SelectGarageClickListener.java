package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 自助理赔“选择修理厂”。
 */
public class SelectGarageClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public SelectGarageClickListener(ClaimListActivity activity, String reportId, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openAutoClaimPage(claims);
	}
}
