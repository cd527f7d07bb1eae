package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 自助理赔“补传资料”：先取要补拍的照片类型，再打开补拍页。
 */
public class ReuploadClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final String reportId;
	private final ClaimsInfo claims;

	public ReuploadClickListener(ClaimListActivity activity, String reportId, ClaimsInfo claims) {
		this.activity = activity;
		this.reportId = reportId;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.claimAdapter.openPictureDetail(reportId, claims);
	}
}
