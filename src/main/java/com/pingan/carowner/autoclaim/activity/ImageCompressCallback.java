package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.lib.util.BitmapUtil;

import java.io.File;

/**
 * 照片压缩完成: 压缩后的文件记为照片格的 path，上传时发送它(原图仍在 localPath)。
 */
public class ImageCompressCallback implements BitmapUtil.CompressListener {

	private final RetockInvoiceActivity activity;
	private final CertificateItem item;

	public ImageCompressCallback(RetockInvoiceActivity activity, CertificateItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onCompressed(boolean success, File file) {
		if (success && file != null) {
			item.setPath(file.getAbsolutePath());
		}
	}
}
