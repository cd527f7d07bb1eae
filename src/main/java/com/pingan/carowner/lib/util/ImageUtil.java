package com.pingan.carowner.lib.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 照片处理：按尺寸解码、按拍摄方向摆正。
 */
public class ImageUtil {
	private static ImageUtil instance;

	public static synchronized ImageUtil getInstance() {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}

	/** 按尺寸解码并按照片的拍摄方向旋转 */
	public Bitmap decode(String path, int width, int height) {
		Bitmap bitmap = BitmapUtil.decodeFile(path, width, height);
		int degree = BitmapLoader.getRotation(path);
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
