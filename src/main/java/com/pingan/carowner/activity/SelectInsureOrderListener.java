package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 免赔补偿详情的“查看保单”：打开商业险保单详情。
 */
public class SelectInsureOrderListener implements View.OnClickListener {

	private final ClaimFranchiseDetailActivity activity;

	public SelectInsureOrderListener(ClaimFranchiseDetailActivity activity) {
		this.activity = activity;
	}

	/** 免赔抵扣只针对商业险保单（C01） */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyPaInsurancePolicyDetailActivity.class);
		intent.putExtra("applyPolicyNo", activity.policyNo);
		intent.putExtra("planCode", "C01");
		intent.putExtra("comeflag", 0);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
