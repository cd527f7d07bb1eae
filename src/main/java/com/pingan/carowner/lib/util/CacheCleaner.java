package com.pingan.carowner.lib.util;

import java.io.File;

import android.content.Context;

/**
 * 清理缓存：放掉内存里的资源图片，删掉存储卡上 7 天未用的网络图片缓存。
 */
public class CacheCleaner {
	private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;
	private static CacheCleaner instance;

	public static synchronized CacheCleaner getInstance(Context context) {
		if (instance == null) {
			instance = new CacheCleaner();
		}
		return instance;
	}

	public static void clear() {
		BitmapLoader.clear();
		File dir = new File(AppConfig.ROOT_DIR + "cache/images");
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			if (f.isFile() && now - f.lastModified() > MAX_AGE && !f.delete()) {
				LogUtil.w("CacheCleaner", "cannot delete " + f);
			}
		}
	}
}
