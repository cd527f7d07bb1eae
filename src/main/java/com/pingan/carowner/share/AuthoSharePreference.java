package com.pingan.carowner.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 腾讯微博授权后保存的令牌。
 */
public class AuthoSharePreference {

	private static final String PREFS = "qq_weibo_auth";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_OPEN_ID = "openid";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	public static void putToken(Context context, String token) {
		prefs(context).edit().putString(KEY_TOKEN, token).commit();
	}

	public static String getOpenId(Context context) {
		return prefs(context).getString(KEY_OPEN_ID, "");
	}

	public static void putOpenId(Context context, String openId) {
		prefs(context).edit().putString(KEY_OPEN_ID, openId).commit();
	}
}
