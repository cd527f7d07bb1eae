package com.pingan.carowner.lib.util.track;

import android.app.Activity;

import com.pingan.carowner.lib.util.EventTracker;
import com.tendcloud.tenddata.TCAgent;

/**
 * 应用回到前台时记下所在页面，并按离开时长更新活跃 ID（见 {@link EventTracker}）。
 */
public class PageTracker {

	public static void track(Activity activity) {
		EventTracker.INSTANCE.onResume();
		TCAgent.onPageStart(activity, activity.getClass().getSimpleName());
	}

	public static void trackPage(Activity activity) {
		track(activity);
	}
}
