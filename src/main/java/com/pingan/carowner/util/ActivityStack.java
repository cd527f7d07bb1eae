package com.pingan.carowner.util;

import android.app.Activity;

import com.pingan.carowner.lib.util.ActivityHelper;

/**
 * 退出程序时关闭所有打开的页面。
 */
public class ActivityStack {

	public static void exit() {
		Activity current = ActivityHelper.getCurrentActivity();
		ActivityHelper.finishActivities();
		if (current != null && !current.isFinishing()) {
			current.finish();
		}
	}
}
