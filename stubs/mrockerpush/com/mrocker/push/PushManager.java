/*
 * Stand-in for the mrocker push SDK's PushManager. No push server is reachable, so the service
 * is marked started and the alias and notification builder are kept for later. Written from
 * its callers.
 */
package com.mrocker.push;

import android.content.Context;
import android.util.Log;

import com.mrocker.push.service.PushBasicNotificationBuilder;

/**
 * Starts the push service and holds the alias and notification look.
 */
public class PushManager {

	private static String alias;
	private static boolean started;
	private static PushBasicNotificationBuilder notificationBuilder;

	public static void setAlias(String newAlias) {
		alias = newAlias;
	}

	public static String getAlias() {
		return alias;
	}

	public static void startPushService(Context context) {
		started = true;
		Log.d("PushManager", "push service started (no push server in this build)");
	}

	public static boolean isStarted() {
		return started;
	}

	public static void setNotificationBuilder(PushBasicNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	public static PushBasicNotificationBuilder getNotificationBuilder() {
		return notificationBuilder;
	}
}
