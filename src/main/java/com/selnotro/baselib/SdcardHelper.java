/*
 * Static wrappers over Environment and StatFs that report system directory paths, whether external
 * storage is mounted, and the free or total bytes of the storage holding a path.
 */
package com.selnotro.baselib;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SdcardHelper {

	/**
	 * 获取用户数据目录
	 */
	public static String getDatapath() {
		return Environment.getDataDirectory().toString();
	}

	/**
	 * 获取下载缓存目录
	 */
	public static String getDownloadCachepath() {
		return Environment.getDownloadCacheDirectory().toString();
	}

	/**
	 * 获取根目录
	 */
	public static String getRootpath() {
		return Environment.getRootDirectory().toString();
	}

	/**
	 * 获取临时目录
	 */
	public static String getTemppath() {
		// Fixed path, not read from Environment like the other getters.
		return "/data/local/tmp";
	}

	/**
	 * 检查是否存在SDCard卡 true: mount false: unmount
	 */
	public static boolean checkSDCardMount() {
		Boolean mExternalStorageAvailable = true;
		Boolean mExternalStorageWriteable = true;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		// True for both MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, so a read-only card counts as
		// mounted; every other state gives false.
		return (mExternalStorageAvailable || mExternalStorageWriteable);
	}

	/**
	 * 获取指定路径所在存储中剩余空间(Byte)
	 */
	public static long getAvailableSize(String path) {
		StatFs fs = new StatFs(path);
		int blockSize = fs.getBlockSize();
		long availableBlocks = fs.getAvailableBlocks();
		// The int block size is widened to long before multiplying, so 4096 bytes times 1,000,000
		// blocks gives 4,096,000,000 without int overflow.
		return blockSize * availableBlocks;
	}

	/**
	 * 获取指定路径所在存储的空间大小(Byte)
	 */
	public static long getTotalSize(String path) {
		StatFs fs = new StatFs(path);
		int blockSize = fs.getBlockSize();
		long totalBlocks = fs.getBlockCount();
		// Total block count times block size, widened to long as above.
		return blockSize * totalBlocks;
	}

	/**
	 * 方法描述：获取SD卡路径
	 * 
	 * @return String
	 */
	@SuppressWarnings("deprecation")
	public static String getSDCardpath() {
		File path = Environment.getExternalStorageDirectory();
		return path.toString();
	}
}
