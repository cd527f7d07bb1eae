package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 拍照或相册选图：由页面以 startActivityForResult 打开，结果回到页面的 onActivityResult。
 */
public class ImagePickerCallback implements CameraCapturer.Callback {

	private final Activity activity;

	public ImagePickerCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartIntent(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
}
