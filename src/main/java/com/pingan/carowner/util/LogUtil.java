package com.pingan.carowner.util;

import android.util.Log;

import com.pingan.carowner.common.PropertiesUtil;

public class LogUtil {
	public static boolean isDug = PropertiesUtil.getString("isDug").equals("true");

	public static final void i(String tag, String message) {
		if (isDug) {
			Log.i(tag, message);
		}
	}

	public static final void e(String tag, String message) {
		if (isDug) {
			Log.e(tag, message);
		}
	}

	public static final void w(String tag, String message) {
		if (isDug) {
			Log.w(tag, message);
		}
	}


	public static final void v(String tag, String message) {
		if (isDug) {
			Log.v(tag, message);
		}
	}


	public static final void d(String TAG, String message) {
		if (isDug) {
			Log.d(TAG, message);
		}
	}
	public static final void print(String message) {
		if (isDug) {
			System.out.println(message);
		}
	}
}
