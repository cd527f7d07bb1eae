package com.garnonia.hyperion.core.hfutils;

import java.io.File;

/**
 * 文件工具.
 */
public class HFFileUtils {

	/** 删除文件或整个目录. */
	public static boolean delete(String path) {
		return path != null && delete(new File(path));
	}

	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}
}
