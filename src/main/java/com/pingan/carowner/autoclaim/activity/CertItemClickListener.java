package com.pingan.carowner.autoclaim.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.claim.photo.view.ImageItemView;
import com.pingan.carowner.module.photo.picker.CameraCapturer;

/**
 * 点击补传发票的照片格: 记下该格，弹出拍照/相册选择。
 */
public class CertItemClickListener implements AdapterView.OnItemClickListener {

	private final RetockInvoiceActivity activity;

	public CertItemClickListener(RetockInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.settingsManager.isFastClick()) {
			return;
		}
		activity.certIndex = position;
		activity.currentPhotoView = (ImageItemView) view;
		if (activity.cameraCapturer == null) {
			activity.cameraCapturer = new CameraCapturer(activity, null);
		}
		activity.cameraCapturer.showPickDialog(RetockInvoiceActivity.uploadDir, activity.buildPhotoFileName(activity.caseId), false);
	}
}
