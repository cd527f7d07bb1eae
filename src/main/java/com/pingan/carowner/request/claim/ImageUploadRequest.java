package com.pingan.carowner.request.claim;

import android.content.Context;

import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import java.io.File;
import java.util.List;

/**
 * 一次上传多张照片到 {@link Constants#URL_UPLOAD_CLAIMSIMG}: count 与每张的 file_name_i、file_i(Base64)，
 * 只上传已有照片的格。应答 {"resultCode":"0","files":[{"file_name":...}]}。
 */
public abstract class ImageUploadRequest extends BaseRequest {

	public ImageUploadRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return Constants.URL_UPLOAD_CLAIMSIMG;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	public void setCerts(List<CertificateItem> certs) {
		int count = 0;
		for (CertificateItem cert : certs) {
			String path = cert.getPath();
			if (path == null || path.length() == 0 || !new File(path).exists()) {
				continue;
			}
			getParams().put("file_name_" + count, cert.getName());
			getParams().put("file_" + count, PictureUploadRequest.encodeFile(path));
			count++;
		}
		getParams().put("count", String.valueOf(count));
	}
}
