package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 网络状态与提示。
 */
public class NetworkUtil {

	public static boolean isAvailable(Context context) {
		return BitmapLoader.isNetworkAvailable(context);
	}

	public static void showToast(Context context, String msg) {
		BitmapLoader.showToast(context, msg);
	}
}
