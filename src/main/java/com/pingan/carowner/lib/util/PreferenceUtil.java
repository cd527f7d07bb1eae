package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 服务网点页的偏好：按键取值，以及“只看可用网点”开关。
 */
public class PreferenceUtil {
	private static final String KEY_SWITCH = "service_ticket_network_switch";
	private static PreferenceUtil instance;
	private final Context context;

	private PreferenceUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtil(context);
		}
		return instance;
	}

	public static String getValue(Context context, String key, String defValue) {
		return UserSession.getString(context, key, defValue);
	}

	public boolean isSwitchOn() {
		return UserSession.getBoolean(context, KEY_SWITCH, false);
	}

	public void setSwitchOn(boolean on) {
		UserSession.putBoolean(context, KEY_SWITCH, on);
	}
}
