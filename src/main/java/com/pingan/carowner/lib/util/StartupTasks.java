package com.pingan.carowner.lib.util;

import java.io.File;

import android.os.Environment;

/**
 * 启动任务：建好存储卡上的工作目录（日志、崩溃记录、上传、图片缓存、H5 缓存）。
 */
public class StartupTasks {
	private static final String[] DIRS = { "log", "crash", "upload", "cache/images", "h5" };

	public static void run() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		for (String dir : DIRS) {
			File f = new File(AppConfig.ROOT_DIR + dir);
			if (!f.exists() && !f.mkdirs()) {
				LogUtil.w("StartupTasks", "cannot create " + f);
			}
		}
	}
}
