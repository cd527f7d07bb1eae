package com.pingan.carowner.lib.util;

import java.util.Locale;

import android.app.Activity;
import android.net.Uri;

import com.pingan.carowner.util.Tools;

/**
 * 图片文件格式判断（jpg、jpeg、png、bmp）与 Uri 对应的文件路径。
 */
public class ImageFormatUtil {
	private static final String[] SUPPORTED = { ".jpg", ".jpeg", ".png", ".bmp" };

	public static boolean isSupported(String path) {
		if (path == null) {
			return false;
		}
		String lower = path.toLowerCase(Locale.US);
		for (String ext : SUPPORTED) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isImage(String path) {
		return isSupported(path);
	}

	public static String getPath(Activity activity, Uri uri) {
		return Tools.getPicPathFromUri(uri, activity);
	}
}
