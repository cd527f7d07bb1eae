package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 常用：登录用户、版本、网络、提示（同 {@link BitmapLoader}）。
 */
public class AppUtil {

	public static String getAopsId() {
		return BitmapLoader.getAopsId();
	}

	public static String getVersionName(Context context) {
		return ActivityNavigator.getVersionName(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return BitmapLoader.isNetworkAvailable(context);
	}

	public static void showToast(Context context, String msg) {
		BitmapLoader.showToast(context, msg);
	}
}
