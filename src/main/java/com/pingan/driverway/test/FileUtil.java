/*
 * Keeps one shared instance that, when first built, picks a "driverway" log directory on external
 * storage when it is mounted, otherwise under the app's internal files directory, and creates it
 * if absent. saveLogFile then writes text into a named file there. The directory lives in a static
 * field, so getInstance must run before any save.
 */
package com.pingan.driverway.test;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	private static FileUtil INSTANCE = null;
	/**
	 * Set only by init; saveLogFile builds every file path from it.
	 */
	private static String PATH_LOGCAT;
	private FileUtil(Context context) {
		init(context);
	}


	public static FileUtil getInstance(Context context) {
		// The context matters only on the first call; later calls return the existing instance and
		// ignore it.
		if (INSTANCE == null) {
			INSTANCE = new FileUtil(context);
		} 
		return INSTANCE;
	}

	public void init(Context context) {
		// 有SD卡时日志目录放在SD卡下，否则放在应用内部存储下
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "driverway";
		} else {
			PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator
					+ "driverway";
		}
		File file = new File(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	/***************************************************************************
	 * 方法说明：将文本写入日志目录下的指定文件（覆盖原内容） @param fileName：文件名 @param logTag：文本内容 @return：void @throws
	 **************************************************************************/
	public synchronized void saveLogFile(String fileName, String logTag)
			throws IOException {

		File sdCardFile = new File(PATH_LOGCAT, fileName);
		// Opened without append, so each save replaces the file's previous contents; if the
		// directory could not be created, opening throws.
		FileOutputStream stream = new FileOutputStream(sdCardFile);
		try {
			stream.write(logTag.getBytes());
		} finally {
			stream.close();
		}

	}
}
