package com.pingan.carowner.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.claim.photo.view.ImageItemView;
import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 单证上传表格的一项：拍照或从相册选一张单证照片。
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final ClaimUploadCredentialsActivity activity;

	public GridItemClickListener(ClaimUploadCredentialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(view instanceof ImageItemView) || activity.allUploaded) {
			return;
		}
		// 记下点的是哪一项，拍照或选图的结果填入这一项
		activity.certItemView = (ImageItemView) view;
		if (activity.cameraHelper == null) {
			activity.cameraHelper = new CameraCapturer(activity, new ImagePickerCallback(activity));
		}
		activity.cameraHelper.showPickDialog(ClaimUploadCredentialsActivity.uploadPath,
				activity.buildFileName(activity.certItemView.getCertyInfo().getId()), false);
	}
}
