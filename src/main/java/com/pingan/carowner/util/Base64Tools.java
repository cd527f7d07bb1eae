package com.pingan.carowner.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base64 图片：解码成 Bitmap，保存成 PNG 文件。
 */
public class Base64Tools {

	/**
	 * Base64 串（可带 "data:image/...;base64," 前缀）解成图片，不能解码时返回 null
	 */
	public static Bitmap stringtoBitmap(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		try {
			int comma = base64.indexOf("base64,");
			String data = comma >= 0 ? base64.substring(comma + 7) : base64;
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把图片以 PNG 存到 dir/fileName，成功返回 true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			out = new FileOutputStream(new File(folder, fileName));
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			LogUtil.e("Base64Tools", "saveBitmap " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LogUtil.e("Base64Tools", "close " + e);
				}
			}
		}
	}
}
