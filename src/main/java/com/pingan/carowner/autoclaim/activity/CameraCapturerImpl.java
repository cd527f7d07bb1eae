package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;

import com.pingan.carowner.module.photo.picker.CameraCapturer;

import java.io.File;

/**
 * 相机页"重拍"用的选择框: 拍照回到本页面的取景界面，相册由本页面打开。
 */
public class CameraCapturerImpl extends CameraCapturer {

	private final CameraActivity cameraActivity;

	public CameraCapturerImpl(Activity activity, CameraActivity cameraActivity, Callback callback) {
		super(activity, callback);
		this.cameraActivity = cameraActivity;
	}

	@Override
	protected void openCamera(File output) {
		cameraActivity.initCameraView();
	}

	@Override
	protected void openGallery() {
		cameraActivity.pickFromGallery();
	}
}
