package com.pingan.carowner.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * 相册选图的检查：Uri 转成文件，按扩展名判断是否图片。
 */
public class FilesFilter {

	private static final String[] IMAGE_EXTS = { ".jpg", ".jpeg", ".png", ".bmp", ".gif" };

	/**
	 * Uri 对应的文件，找不到路径时返回 null
	 */
	public static File URIChangeFile(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				return path == null ? null : new File(path);
			}
		} catch (Exception e) {
			LogUtil.e("FilesFilter", "URIChangeFile " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static boolean isImage(File file) {
		if (file == null) {
			return false;
		}
		String name = file.getName().toLowerCase(Locale.US);
		for (String ext : IMAGE_EXTS) {
			if (name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
