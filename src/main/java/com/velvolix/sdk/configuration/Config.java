package com.velvolix.sdk.configuration;

import android.content.SharedPreferences;

/**
 * 采集策略：由 restore 从本地设置读出（键与字段同名），没有设置时用默认值.
 * trigger 0 每条日志立即发送，2 积攒到 logMax 字节后发送.
 */
public class Config {

	public static final String KEY_SEND_ON_BACKSTAGE = "sendOnBackstage";
	public static final String KEY_SESSION_TIMEOUT = "sessionTimeout";
	public static final String KEY_SEND_WHEN_WIFI = "sendWhenWifi";
	public static final String KEY_TRIGGER = "trigger";
	public static final String KEY_LOG_MAX = "logMax";
	public static final String KEY_SUPPORT_GZIP = "supportGZip";

	private static boolean sendOnBackstage = true;
	private static long sessionTimeout = 30 * 1000;
	private static boolean sendWhenWifi = false;
	private static int trigger = 2;
	private static int logMax = 10 * 1024;
	private static boolean supportGZip = false;

	public static void restore(SharedPreferences sp) {
		if (sp == null) {
			return;
		}
		sendOnBackstage = sp.getBoolean(KEY_SEND_ON_BACKSTAGE, sendOnBackstage);
		sessionTimeout = sp.getLong(KEY_SESSION_TIMEOUT, sessionTimeout);
		sendWhenWifi = sp.getBoolean(KEY_SEND_WHEN_WIFI, sendWhenWifi);
		trigger = sp.getInt(KEY_TRIGGER, trigger);
		logMax = sp.getInt(KEY_LOG_MAX, logMax);
		supportGZip = sp.getBoolean(KEY_SUPPORT_GZIP, supportGZip);
	}

	public static boolean isSendOnBackstage() {
		return sendOnBackstage;
	}

	public static long getSessionTimeout() {
		return sessionTimeout;
	}

	public static boolean isSendWhenWifi() {
		return sendWhenWifi;
	}

	public static int getTrigger() {
		return trigger;
	}

	public static int getLogMax() {
		return logMax;
	}

	public static boolean isSupportGZip() {
		return supportGZip;
	}
}
