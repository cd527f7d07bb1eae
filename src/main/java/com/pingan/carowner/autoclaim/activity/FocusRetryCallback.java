package com.pingan.carowner.autoclaim.activity;

import android.hardware.Camera;

/**
 * 连续对焦模式在
 */
public class FocusRetryCallback implements Camera.AutoFocusCallback {

	private final CameraActivity activity;

	public FocusRetryCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		camera.takePicture(null, null, activity.new PictureTakenCallback());
	}
}
