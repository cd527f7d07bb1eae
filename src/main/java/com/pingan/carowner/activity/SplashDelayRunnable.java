package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.util.Preferences;

/**
 * 启动页延时跳转：首次启动进入向导页，否则进入首页。
 */
public class SplashDelayRunnable implements Runnable {

	private final SplashActivity activity;

	public SplashDelayRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * 首次启动的标示未被向导页清除时，进入向导页。
	 */
	static boolean isFirstLaunch(android.content.Context context) {
		return Boolean.parseBoolean(Preferences.getPrefString(context,
				Preferences.Constants.IS_FIRST_LAUNCH, "true"));
	}

	@Override
	public void run() {
		Class<?> next = isFirstLaunch(activity) ? GuideActivity.class : MainActivity.class;
		activity.startActivity(new Intent(activity, next));
		activity.finish();
	}
}
