package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.claim.upload.widget.PictureItemView;

/**
 * 点击损失照片格(请求码 101): 四个默认格进入带示例图的拍摄说明页；加拍的照片打开相机页预览，可重拍或删除。
 */
public class DamageItemClickListener implements AdapterView.OnItemClickListener {

	private final UploadPictureActivity activity;

	public DamageItemClickListener(UploadPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.requestGuard.isFastClick()) {
			return;
		}
		CertificateItem item = activity.damageItems.get(position);
		activity.editingDamageIndex = position;
		activity.editingDamageView = (PictureItemView) view;
		if (position < UploadPictureActivity.damageTitles.length) {
			ClaimPicturePlanigraphActivity.start(activity, 101, UploadPictureActivity.damageTitles[position],
					UploadPictureActivity.damageIcons[position], item.getLocalPath(), position,
					UploadPictureActivity.damageTips[position]);
		} else {
			Intent intent = new Intent(activity, CameraActivity.class);
			intent.putExtra("uri", item.getLocalPath());
			intent.putExtra("position", position);
			intent.putExtra("isFromUploadPage", true);
			activity.startActivityForResult(intent, 101);
		}
	}
}
