package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * dip 与像素换算，以及位图回收。
 */
public class DIPUtils {

	/**
	 * dip 转像素（四舍五入）
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 回收位图，已回收或为空时不做处理
	 */
	public static void releaseBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
