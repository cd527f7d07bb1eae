package com.pingan.carowner.share;

import android.os.Environment;

import com.pingan.carowner.util.DesUtils;
import com.pingan.carowner.util.LogUtil;

import java.io.File;

/**
 * 分享下载带来的推荐信息：好友分享的下载包名为 "carowner_<密文>.apk"，密文是用 DesUtils
 * 加密的 "分享人aopsID_分享日期"。注册、登录时把分享人和分享日期一并提交。
 */
public class PAShare {

	private static final String PREFIX = "carowner_";
	private static final String SUFFIX = ".apk";

	private static PAShare instance;

	private String shareId = "";
	private String shareTime = "";

	public static synchronized PAShare getInstance() {
		if (instance == null) {
			instance = new PAShare();
			instance.load();
		}
		return instance;
	}

	/**
	 * 下载目录中分享安装包文件名里的密文，没有时返回空串
	 */
	public static String getFileName() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return "";
		}
		for (File f : files) {
			String name = f.getName();
			if (name.startsWith(PREFIX) && name.endsWith(SUFFIX) && name.length() > PREFIX.length() + SUFFIX.length()) {
				return name.substring(PREFIX.length(), name.length() - SUFFIX.length());
			}
		}
		return "";
	}

	private void load() {
		String secret = getFileName();
		if (secret == null || secret.length() == 0) {
			return;
		}
		try {
			String plain = new DesUtils().decrypt(secret);
			int sep = plain.indexOf('_');
			if (sep > 0) {
				shareId = plain.substring(0, sep);
				shareTime = plain.substring(sep + 1);
			}
		} catch (Exception e) {
			LogUtil.w("PAShare", "decrypt share info failed " + e);
		}
	}

	/** 分享人的 aopsID，没有时为空串 */
	public String getShareId() {
		return shareId;
	}

	/** 分享日期，没有时为空串 */
	public String getShareTime() {
		return shareTime;
	}
}
