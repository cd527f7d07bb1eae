package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 自助理赔“拍摄照片”：打开拍照上传页。
 */
public class UploadPhotoClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public UploadPhotoClickListener(ClaimListActivity activity, String reportId, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		activity.openAutoClaimPage(claims);
	}
}
