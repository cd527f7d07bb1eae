package com.garnonia.hyperion.core.hfutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 设备信息与缓存目录.
 */
public class HFDeviceUtils {

	private static final String CACHE_DIR = "hfcache";

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 插件缓存根目录（应用私有目录下）. */
	public static File getPluginRootCacheDir(Context context) {
		File dir = new File(context.getFilesDir(), CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 某个插件（或临时目录）的缓存目录. */
	public static File getPluginCacheDir(Context context, String name) {
		return new File(getPluginRootCacheDir(context), name);
	}

	public static String getIMEI(Context context) {
		try {
			if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm == null ? null : tm.getDeviceId();
				if (imei != null) {
					return imei;
				}
			}
		} catch (Exception e) {
			// 没有权限时用 ANDROID_ID
		}
		return getUniqueCode(context);
	}

	public static String getSystemVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/** 运营商名. */
	public static String getProvider(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	/** 设备唯一码（ANDROID_ID）. */
	public static String getUniqueCode(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
