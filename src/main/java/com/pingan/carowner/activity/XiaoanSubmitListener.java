package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 核损通过案件的“小安交单”：打开理赔进度页提交单证。
 */
public class XiaoanSubmitListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public XiaoanSubmitListener(ClaimListActivity activity, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ClaimListDetalActivity.class);
		intent.putExtra("fromList", true);
		intent.putExtra("reportId", claims.getReportId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
