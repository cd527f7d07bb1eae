package com.pingan.carowner.autoclaim.activity;

import android.hardware.Camera;

/**
 * 自动对焦完成后拍照。
 */
public class FocusCallback implements Camera.AutoFocusCallback {

	private final BaseCameraActivity activity;

	public FocusCallback(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		camera.takePicture(null, null, activity.new PhotoTakenCallback());
	}
}
