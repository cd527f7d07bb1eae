package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;

import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 拍摄说明页的"拍照": 相机与相册的 Intent 由说明页发出，结果回到说明页。
 */
public class ClaimPictureUploadListener implements CameraCapturer.Callback {

	private final ClaimPicturePlanigraphActivity activity;

	public ClaimPictureUploadListener(ClaimPicturePlanigraphActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartIntent(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
