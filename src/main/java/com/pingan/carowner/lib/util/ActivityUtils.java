package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.carowner.R;

/**
 * 带参数打开页面，从右侧滑入。
 */
public class ActivityUtils {

	public static void startActivity(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
