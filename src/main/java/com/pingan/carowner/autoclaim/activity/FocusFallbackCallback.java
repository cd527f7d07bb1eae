package com.pingan.carowner.autoclaim.activity;

import android.hardware.Camera;

/**
 * 连续对焦模式在
 */
public class FocusFallbackCallback implements Camera.AutoFocusCallback {

	private final BaseCameraActivity activity;

	public FocusFallbackCallback(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		camera.takePicture(null, null, activity.new PhotoTakenCallback());
	}
}
