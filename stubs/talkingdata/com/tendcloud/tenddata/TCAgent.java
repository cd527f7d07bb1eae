/*
 * Stand-in for the TalkingData analytics SDK's TCAgent. Nothing is sent anywhere: the calls are
 * accepted, events are written to the log when DEBUG is on, and the device id is derived from
 * the Android id. Written from its callers.
 */
package com.tendcloud.tenddata;

import java.util.Map;

import android.content.Context;
import android.util.Log;

import com.talkingdata.pingan.sdk.PAAgent;

/**
 * Page, session and event reports of the app.
 */
public class TCAgent {

	private static final String TAG = "TCAgent";

	/** When true the reports are written to the log. */
	public static boolean DEBUG = false;

	private static boolean reportUncaughtExceptions;

	public static void init(Context context, String appId, String channelId) {
		log("init " + appId + " " + channelId);
	}

	public static void setReportUncaughtExceptions(boolean report) {
		reportUncaughtExceptions = report;
	}

	public static boolean isReportUncaughtExceptions() {
		return reportUncaughtExceptions;
	}

	/** The device id: a hash of the Android id, the same on every call. */
	public static String getDeviceId(Context context) {
		return PAAgent.getDeviceId(context);
	}

	public static void onResume(Context context) {
		log("onResume " + name(context));
	}

	public static void onPause(Context context) {
		log("onPause " + name(context));
	}

	public static void onPageStart(Context context, String pageName) {
		log("onPageStart " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		log("onPageEnd " + pageName);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("onEvent " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, String label, Map<String, ?> kv) {
		log("onEvent " + eventId + " " + label + " " + kv);
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}

	private static void log(String text) {
		if (DEBUG) {
			Log.d(TAG, text);
		}
	}
}
