package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;

import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;
import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 上传页加拍证件照片: 拍照按相机请求码发出；相册以 1001 发出，回到上传页时据此加到证件照片格。
 */
public class CertificatePickListener implements CameraCapturer.Callback {

	private final UploadPictureActivity activity;

	public CertificatePickListener(UploadPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartIntent(Intent intent, int requestCode) {
		if (requestCode == ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal()) {
			requestCode = 1001;
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
