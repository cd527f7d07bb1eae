package com.pingan.carowner.activity;

import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BitmapUtil;

import java.io.File;

/**
 * 单证照片压缩完成：上传压缩后的文件。
 */
public class CompressCallback implements BitmapUtil.CompressListener {

	private final ClaimUploadCredentialsActivity activity;
	private final CertificateItem item;

	public CompressCallback(ClaimUploadCredentialsActivity activity, CertificateItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onCompressed(final boolean success, final File file) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (success && file != null) {
					activity.uploadCert(item, file);
				} else {
					activity.onUploadFinished(item);
					BitmapLoader.showToast(activity, "图片处理失败，请重新选择");
				}
			}
		});
	}
}
