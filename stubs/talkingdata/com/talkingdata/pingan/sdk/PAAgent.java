/*
 * Stand-in for TalkingData's PAAgent (its build for this app's maker). Nothing is sent
 * anywhere: the calls are accepted and logged, and the device id is derived from the Android id.
 * Written from its callers.
 */
package com.talkingdata.pingan.sdk;

import java.security.MessageDigest;
import java.util.Map;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Page, session, error and event reports.
 */
public class PAAgent {

	private static final String TAG = "PAAgent";

	private static boolean reportUncaughtExceptions;

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void init(Context context, String appKey, String channel) {
		Log.d(TAG, "init " + appKey + " " + channel);
	}

	/** A hash (MD5, hex) of the Android id, the same on every call for this device. */
	public static String getDeviceId(Context context) {
		String androidId = null;
		if (context != null) {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (androidId == null) {
			androidId = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(("android_id:" + androidId).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return androidId;
		}
	}

	public static void onPageStart(Context context, String pageId) {
		Log.d(TAG, "onPageStart " + pageId);
	}

	public static void onPageEnd(Context context, String pageId) {
		Log.d(TAG, "onPageEnd " + pageId);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void setReportUncaughtExceptions(boolean report) {
		reportUncaughtExceptions = report;
	}

	public static boolean isReportUncaughtExceptions() {
		return reportUncaughtExceptions;
	}

	public static void onError(Context context, Throwable ex) {
		Log.d(TAG, "onError", ex);
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> kvs) {
		Log.d(TAG, "onEvent " + eventId + " " + label + " " + kvs);
	}
}
