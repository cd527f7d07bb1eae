package com.pingan.carowner.lib.util;

import android.util.Log;

import com.pingan.carowner.common.PropertiesUtil;

/**
 * 日志工具：仅在配置 isDug=true 时输出到 logcat。
 */
public class LogUtil {
	public static boolean isDug = "true".equals(PropertiesUtil.getString("isDug"));

	public static void log(String tag, String message) {
		d(tag, message);
	}

	public static void log(String message) {
		d("LogUtil", message);
	}

	public static void d(String tag, String message) {
		if (isDug) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void debug(String tag, String message) {
		d(tag, message);
	}

	public static void i(String tag, String message) {
		if (isDug) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void info(String tag, String message) {
		i(tag, message);
	}

	public static void logInfo(String tag, String message) {
		i(tag, message);
	}

	public static void v(String tag, String message) {
		if (isDug) {
			Log.v(tag, String.valueOf(message));
		}
	}

	public static void verbose(String tag, String message) {
		v(tag, message);
	}

	public static void w(String tag, String message) {
		if (isDug) {
			Log.w(tag, String.valueOf(message));
		}
	}

	public static void warn(String tag, String message) {
		w(tag, message);
	}

	public static void e(String tag, String message) {
		if (isDug) {
			Log.e(tag, String.valueOf(message));
		}
	}

	public static void e(String tag, String message, Throwable tr) {
		if (isDug) {
			Log.e(tag, String.valueOf(message), tr);
		}
	}

	public static void error(String tag, String message) {
		e(tag, message);
	}

	public static void error(String tag, String message, Throwable tr) {
		e(tag, message, tr);
	}

	public static void logError(String tag, String message) {
		e(tag, message);
	}

	public static void print(String message) {
		if (isDug) {
			System.out.println(message);
		}
	}
}
