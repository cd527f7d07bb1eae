package com.pingan.carowner.media.util;

import android.app.Activity;
import android.hardware.Camera;

/**
 * 打开设备的后置摄像头(没有后置时打开第一个摄像头)。
 */
public class CameraOpener {

	private final Activity activity;

	public CameraOpener(Activity activity) {
		this.activity = activity;
	}

	public Camera open() {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return Camera.open(i);
			}
		}
		return Camera.open(0);
	}

	public Activity getActivity() {
		return activity;
	}
}
