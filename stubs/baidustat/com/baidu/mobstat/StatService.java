/*
 * Stand-in for the Baidu mobile statistics SDK's StatService: the reports are written to the
 * log and sent nowhere. Written from its callers.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Page, session and event reports.
 */
public class StatService {

	private static final String TAG = "StatService";

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "onPageStart " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "onPageEnd " + pageName);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "onEvent " + eventId + " " + label);
	}
}
