package com.pingan.carowner.autoclaim.activity;

import android.view.View;

import com.pingan.carowner.R;

/**
 * 拍照界面的按钮: 闪光灯开关与拍照。
 */
public class CameraButtonClickListener implements View.OnClickListener {

	private final CameraActivity activity;

	public CameraButtonClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_flash:
			activity.flashButton.setSelected(!activity.flashButton.isSelected());
			activity.setFlashMode(activity.flashButton.isSelected());
			break;
		case R.id.btn_takephoto:
			if (activity.camera != null) {
				activity.takePicture();
			}
			break;
		default:
			break;
		}
	}
}
