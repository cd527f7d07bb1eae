package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.claim.upload.widget.PictureItemView;

/**
 * 点击证件照片格(请求码 102，位置带 100 的偏移): 四个默认格进入带示例图的拍摄说明页；加拍的照片打开相机页预览，可重拍或删除。
 */
public class CertificateItemClickListener implements AdapterView.OnItemClickListener {

	private final UploadPictureActivity activity;

	public CertificateItemClickListener(UploadPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.requestGuard.isFastClick()) {
			return;
		}
		CertificateItem item = activity.certificateItems.get(position);
		activity.editingCertificateIndex = position;
		activity.editingCertificateView = (PictureItemView) view;
		if (position < UploadPictureActivity.certificateTitles.length) {
			ClaimPicturePlanigraphActivity.start(activity, 102, UploadPictureActivity.certificateTitles[position],
					UploadPictureActivity.certificateDefaultIcons[position], item.getLocalPath(), 100 + position,
					UploadPictureActivity.certificateTips[position]);
		} else {
			Intent intent = new Intent(activity, CameraActivity.class);
			intent.putExtra("uri", item.getLocalPath());
			intent.putExtra("position", 100 + position);
			intent.putExtra("isFromUploadPage", true);
			activity.startActivityForResult(intent, 102);
		}
	}
}
