package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Context;

/**
 * 常用：登录信息、网络、提示、打开网页（同 {@link BitmapLoader}）。
 */
public class CommonUtil {

	public static String getAopsId() {
		return BitmapLoader.getAopsId();
	}

	public static String getPhone() {
		return BitmapLoader.getPhone();
	}

	public static String getToken() {
		return BitmapLoader.getToken();
	}

	public static boolean isNetworkAvailable(Context context) {
		return BitmapLoader.isNetworkAvailable(context);
	}

	public static void showToast(Context context, String msg) {
		BitmapLoader.showToast(context, msg);
	}

	public static void openWebPage(Activity activity, String url, String title) {
		BitmapLoader.openWebPage(activity, url, title);
	}
}
