package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;

import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 相机页选择框要启动的 Intent 由相机页发出，结果回到相机页。
 */
public class CaptureDoneListener implements CameraCapturer.Callback {

	private final CameraActivity activity;

	public CaptureDoneListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartIntent(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
