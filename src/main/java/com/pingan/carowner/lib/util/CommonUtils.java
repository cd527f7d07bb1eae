package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 常用：当前用户的存储键、提示。
 */
public class CommonUtils {

	/** 按用户区分本地存储的前缀：登录用户为 aopsID，未登录为空 */
	public static String getUserKey() {
		return BitmapLoader.getAopsId();
	}

	public static void showToast(Context context, String msg) {
		BitmapLoader.showToast(context, msg);
	}
}
