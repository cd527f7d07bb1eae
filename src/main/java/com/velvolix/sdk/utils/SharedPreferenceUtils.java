package com.velvolix.sdk.utils;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写.
 */
public class SharedPreferenceUtils {

	public static String readString(SharedPreferences sp, String key) {
		return sp == null ? null : sp.getString(key, null);
	}

	public static void write(SharedPreferences sp, String key, String value) {
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}
}
