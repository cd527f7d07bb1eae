package com.pingan.carowner.request.claim;

import android.content.Context;
import android.util.Base64;

import com.pingan.carowner.activity.CertificateItem;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传一张理赔照片到 {@link Constants#URL_UPLOAD_CLAIMSIMG}: case_id、file_name 与 file(照片文件的 Base64)。
 * 上传的是照片格的 path(压缩后的文件，没有时用原图 localPath)。应答 {"resultCode":"0","file_name":...}。
 */
public abstract class PictureUploadRequest extends BaseRequest {

	protected CertificateItem item;

	public PictureUploadRequest(Context context) {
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

	public void setCaseId(String caseId) {
		getParams().put("case_id", caseId);
	}

	public void setItem(CertificateItem item) {
		this.item = item;
		String path = item.getPath();
		if (path == null || path.length() == 0 || !new File(path).exists()) {
			path = item.getLocalPath();
		}
		getParams().put("file_name", item.getFileName());
		getParams().put("file", encodeFile(path));
	}

	/** 文件内容的 Base64；读不到文件时为空串 */
	public static String encodeFile(String path) {
		if (path == null) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
