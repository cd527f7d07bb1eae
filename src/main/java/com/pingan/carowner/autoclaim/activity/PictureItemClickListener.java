package com.pingan.carowner.autoclaim.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.claim.upload.widget.PictureItemView;
import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 点击需补拍的照片格: 记下该格，弹出拍照/相册选择。
 */
public class PictureItemClickListener implements AdapterView.OnItemClickListener {

	private final ClaimsRetockPicturesActivity activity;

	public PictureItemClickListener(ClaimsRetockPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		activity.currentPictureView = (PictureItemView) view;
		if (activity.cameraHelper == null) {
			activity.cameraHelper = new CameraCapturer(activity, null);
		}
		activity.cameraHelper.showPickDialog(ClaimsRetockPicturesActivity.UPLOAD_DIR,
				activity.buildFileName(activity.pictures.get(position).getLocalPath()), false);
	}
}
