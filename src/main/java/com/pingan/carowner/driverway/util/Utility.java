package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.pingan.carowner.MainApplication;

/**
 * 平安行设置页用到的应用信息：版本号，以及服务器同步参数中的调试开关（isDebug 为 1 时打开测试菜单）。
 */
public class Utility {

	/** 应用的版本名，取不到时为空串 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 服务器下发的调试开关 */
	public static boolean getDebugFlag() {
		Context context = MainApplication.appContext;
		if (context == null) {
			return false;
		}
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(Constants.IS_DEBUG, 0) == 1;
	}
}
