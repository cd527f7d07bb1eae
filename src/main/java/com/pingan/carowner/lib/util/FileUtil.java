package com.pingan.carowner.lib.util;

import android.os.Environment;

/**
 * 文件工具：存储卡状态、由路径或地址取文件名。
 */
public class FileUtil {

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 最后一个 "/" 之后、"?" 之前的部分 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		String name = path;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		int slash = name.lastIndexOf('/');
		return slash >= 0 ? name.substring(slash + 1) : name;
	}

	/** 下载到 filepath（见 util.FileUtil） */
	public static void downloadFile(String filepath, String url) {
		com.pingan.carowner.util.FileUtil.downloadFile(filepath, url);
	}
}
