package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.autoclaim.activity.RetockInvoiceActivity;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 已结案自助理赔的“补传发票”。
 */
public class InvoiceClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;
	private final String reportId;

	public InvoiceClickListener(ClaimListActivity activity, ClaimsInfo claims, String reportId) {
		this.activity = activity;
		this.claims = claims;
		this.reportId = reportId;
	}

	@Override
	public void onClick(View v) {
		RetockInvoiceActivity.start(activity, null, claims, reportId);
	}
}
