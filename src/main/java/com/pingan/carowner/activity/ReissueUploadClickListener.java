package com.pingan.carowner.activity;

import android.view.View;

/**
 * 理赔进度的“补传单证”：打开单证上传页。
 */
public class ReissueUploadClickListener implements View.OnClickListener {

	private final ClaimListDetalActivity activity;

	public ReissueUploadClickListener(ClaimListDetalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.certUploading = true;
		ClaimUploadCredentialsActivity.launch(activity, activity.certificateList, activity.reportId);
	}
}
