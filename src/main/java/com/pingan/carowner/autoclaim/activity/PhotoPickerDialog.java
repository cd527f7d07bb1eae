package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pingan.carowner.module.photo.picker.CameraCapturer;

import java.io.File;

/**
 * 理赔照片的拍照/相册选择框。拍照使用应用自己的相机页(带照片格示例与遮罩)，
 * 把 requestCode 作为照片位置(position)交给相机页；相册与拍照的 Intent 都交给 listener 发出。
 */
public class PhotoPickerDialog extends CameraCapturer {

	private final int requestCode;

	public PhotoPickerDialog(Activity activity, Callback listener, int requestCode) {
		super(activity, listener);
		this.requestCode = requestCode;
	}

	public void showPicker(String dir, String fileName, boolean showDelete) {
		showPickDialog(dir, fileName, showDelete);
	}

	@Override
	protected void openCamera(File output) {
		Intent intent = new Intent(activity, CameraActivity.class);
		intent.putExtra("position", requestCode);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		start(intent, com.pingan.carowner.activity.ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal());
	}
}
