package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.autoclaim.activity.ClaimEvaluationActivity;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 已结案自助理赔的“去评价”。
 */
public class OpinionClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;
	private final String reportId;

	public OpinionClickListener(ClaimListActivity activity, ClaimsInfo claims, String reportId) {
		this.activity = activity;
		this.claims = claims;
		this.reportId = reportId;
	}

	@Override
	public void onClick(View v) {
		ClaimEvaluationActivity.start(activity, claims, reportId, false);
	}
}
