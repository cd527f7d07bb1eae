package com.garnonia.hyperion.core.hfstatistics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 统计通道.
 */
public interface IHFStatistics {

	void init(Context context);

	void init(Context context, String appKey, String channel);

	String getDeviceId(Context context);

	void onPageStart(Activity activity, String pageId);

	void onPageEnd(Activity activity, String pageId);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void setReportUncaughtExceptions(boolean isReport);

	void onError(Activity activity, Throwable exception);

	void onEvent(Context context, String eventId);

	void onEvent(Context context, String eventId, String label);

	void onEvent(Context context, String eventId, String label, Map<String, String> kvs);
}
