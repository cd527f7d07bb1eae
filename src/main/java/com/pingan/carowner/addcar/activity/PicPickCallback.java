package com.pingan.carowner.addcar.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pingan.carowner.lib.ui.dialog.MMAlert;

import java.io.File;

/**
 * 选择行驶证照片的来源：0 拍照（存到 tempUri，请求码 1），1 从相册选（请求码 2）。
 */
public class PicPickCallback implements MMAlert.OnAlertSelectId {

	private final AbnormalAppealActivity activity;

	public PicPickCallback(AbnormalAppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int whichButton) {
		if (whichButton == 0) {
			File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
			File file = new File(dir, "appeal_" + System.currentTimeMillis() + ".jpg");
			activity.tempUri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.tempUri);
			activity.startActivityForResult(intent, 1);
		} else if (whichButton == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 2);
		}
	}
}
