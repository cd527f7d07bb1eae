package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 埋点，同 {@link StatisticsUtil}。
 */
public class EventReporter {

	public static void reportEvent(Context context, String eventId, String label) {
		StatisticsUtil.onEvent(context, eventId, label);
	}
}
