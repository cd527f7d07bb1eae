package com.garnonia.hyperion.core.hfutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息.
 */
public class HFAppUtils {

	/** 应用包名，作为更新请求中的应用号. */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
