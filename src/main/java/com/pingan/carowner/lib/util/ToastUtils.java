package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 短提示。
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		BitmapLoader.showToast(context, msg);
	}
}
