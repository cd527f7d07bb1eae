package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;

import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;
import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 上传页加拍损失照片: 拍照按相机请求码发出；相册以 1000 发出，回到上传页时据此加到损失照片格。
 */
public class DamagePickListener implements CameraCapturer.Callback {

	private final UploadPictureActivity activity;

	public DamagePickListener(UploadPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartIntent(Intent intent, int requestCode) {
		if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
			requestCode = 1000;
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
