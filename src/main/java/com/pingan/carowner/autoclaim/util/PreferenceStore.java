package com.pingan.carowner.autoclaim.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储(自助理赔照片上传的现场数据、天气信息等)，保存在 "claim_upload" 配置文件中。
 */
public class PreferenceStore {

	private static final String STORE_NAME = "claim_upload";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
