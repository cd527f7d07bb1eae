/*
 * Static helpers for device and app information used across the app. They read the API level, the
 * TalkingData device id and the package's version code and name. They resolve the channel from
 * manifest meta-data and map it to a short code or a Chinese label, report screen size and
 * density, convert between dp and px, delete files and directory trees, report the network type
 * and probe reachability with a blocking request, list installed packages, apply activity slide
 * transitions and end the process. The only calls between them are these: getChannel and
 * getAPPChannel start from getAppMetaData, isNetAvailble ends with openUrl, and the directory
 * deleters reuse the one-argument delDir.
 */
package com.pingan.carowner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DeviceInfoUtil {
	public static boolean isActive = false;
	public static boolean isFromForetoBackground = false;
	public static boolean isFromBacktoForeground = false;
	static String myString = "";

	/**
	 * Returns the running platform's API level, read from Build.VERSION.SDK_INT.
	 */
	public static int getSystemSDK() {
		int sys_version = -1;
		try {
			sys_version = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sys_version;
	}

	/**
	 * 获取TalkingData SDK的deviceId
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// CrashLogUpdator sends this value as the equipmentNo field of each crash upload.
		return TCAgent.getDeviceId(context);
	}

	/**
	 * 获取当前版 本的 版本号
	 *
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// Makes two package lookups: one for versionCode, and one with GET_PERMISSIONS whose
		// requested permissions are printed to standard output. If the package cannot be found, -1
		// is returned.
		int versionCode = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// 版本号
			versionCode = pinfo.versionCode;
			// 权限名
			String pers[] = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			for (int i = 0; pers != null && i < pers.length; i++) {
				System.out.println("permission=" + pers[i]);
			}
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = -1;
		}
		return versionCode;
	}

	/**
	 * 获取当前版 本的 版本名
	 *
	 * @return
	 */
	public static String getVersionName(Context context) {
		// Returns an empty string when the package lookup fails; CrashLogUpdator sends the result
		// as versionNo.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// 版本名
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}

	/**
	 * 安装应用
	 *
	 * @param context
	 * @param path
	 *            文件路径
	 */
	public static void installApp(Context context, String path) {
		// Wraps the APK file path in a file Uri with the package-archive MIME type so the system
		// hands it to its installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 *
	 * @param context
	 * @return true表示前台 false表示后台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		// Returns true only when a running process has exactly the package name and
		// IMPORTANCE_FOREGROUND; a process named with a suffix such as ":remote" never matches,
		// and a null process list gives false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取屏宽
	 *
	 * @param context
	 * @return
	 */
	public static int getWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// The DisplayMetrics created above is replaced by the resources' own metrics, so the
		// values follow the current configuration, including orientation.
		dm = context.getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		return mScreenWidth;
	}

	/**
	 * 获取屏高
	 *
	 * @param context
	 * @return
	 */
	public static int getHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int mScreenHeight = dm.heightPixels;
		return mScreenHeight;
	}

	/**
	 * 获取屏幕密度dpi
	 *
	 * @param context
	 * @return
	 */
	public static int getDpi(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;
		return densityDpi;
	}

	/**
	 * 获取渠道标识
	 *
	 * @param context
	 * @return
	 */
	public static String getAppMetaData(Context context) {
		// Returns "email" if any step throws, for example when the application has no meta-data
		// bundle. If app_channel was stored as a number, getString yields null and the integer is
		// zero-padded to three digits, so 7 becomes "007". A missing key reads as 0 and becomes
		// "000".
		String value = "email";
		try {
			if (context == null) {
				context = MainApplication.getInstance();
			}
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString("app_channel");
			if (value == null) {
				int pid = appInfo.metaData.getInt("app_channel");
				value = String.format("%03d", pid);
			}
			LogUtil.print("channel---" + value);
		} catch (Exception e) {
			LogUtil.print("channel---error---" + value);
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads the "test" meta-data string of the given activity. It returns "" if the lookup throws,
	 * and null if the activity has meta-data without that key.
	 */
	public static String getAcivityMetaData(Activity context) {
		String value = "";
		try {
			ActivityInfo appInfo = context.getPackageManager()
					.getActivityInfo(context.getComponentName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString("test");
			LogUtil.print("channel---" + value);
		} catch (Exception e) {
			LogUtil.print("channel---error---" + value);
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Checks suffixes in a fixed order and returns the first match's code. For example,
	 * "beijing_sms" gives "dx", while "email", the three-digit numeric forms and any other value
	 * give "yj".
	 */
	public static String getChannel(Context context) {
		String value = getAppMetaData(context);
		String channel = "yj";
		if (value.endsWith("pingan")) {
			channel = "kj";
		} else if (value.endsWith("sms")) {
			channel = "dx";
		} else if (value.endsWith("yilabao")) {
			channel = "lb";
		} else if (value.endsWith("tanchuang")) {
			channel = "tc";
		}
		return channel;

	}

	/**
	 * 获取APP渠道
	 *
	 * @param context
	 * @return
	 */
	public static String getAPPChannel(Context context) {
		String value = getAppMetaData(context);
		LogUtil.e("DeviceInfoUtil", "getAPPChannel:" + value);
		// Unlike getChannel, this matches whole values; anything unmatched, such as "007", is
		// returned unchanged.
		String chinesevalue = value;
		if (value.equals("email")) {
			chinesevalue = "邮件";
		} else if (value.equals("sms")) {
			chinesevalue = "短信";
		} else if (value.equals("yilabao")) {
			chinesevalue = "易拉宝";
		} else if (value.equals("tanchuang")) {
			chinesevalue = "弹窗";

		} else if (value.equals("beijing")) {
			chinesevalue = "北京";

		} else if (value.equals("shanghai")) {
			chinesevalue = "上海";

		} else if (value.equals("guangzhou")) {
			chinesevalue = "广州";

		} else if (value.equals("chengdu")) {
			chinesevalue = "成都";

		} else if (value.equals("pingan")) {
			chinesevalue = "科技";

		}
		return chinesevalue;
	}

	/**
	 * 获取像素密度
	 *
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		return density;
	}

	/**
	 * 根据手机的分辨率从 dp 的单 位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
		// density 1.5 is 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding in reverse: 25 px at density 1.5 is 16.67 + 0.5 = 17.17, so 17
		// dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 获取屏宽（dip）
	 *
	 * @param context
	 * @return
	 */
	public static int getWidthDip(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		int densityDpi = dm.densityDpi;
		// 160 dpi is the dp baseline, so 1080 px at 480 dpi gives 1080 * 160 / 480 = 360 dp;
		// integer division drops any fraction.
		mScreenWidth = mScreenWidth * 160 / densityDpi;
		return mScreenWidth;
	}

	/**
	 * 获取屏高（dip）
	 *
	 * @param context
	 * @return
	 */
	public static int getHeightDip(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int mScreenHeight = dm.heightPixels;
		int densityDpi = dm.densityDpi;
		// Applies the same conversion to height: 1920 px at 480 dpi gives 640 dp.
		mScreenHeight = mScreenHeight * 160 / densityDpi;
		return mScreenHeight;
	}

	/**
	 * 完全的退出程序
	 */
	public static void exitApp(Context context) {
		ActivityStack.exit();
		// killProcess ends this process at once, so no code after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 删除单个文件
	 *
	 * @param filePath
	 *            ：要删除的文件的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public static boolean delFile(String filePath) {
		// Returns false for a missing path or a directory, and otherwise the result of
		// File.delete.
		File file = new File(filePath);
		if (file.isFile()) {
			return file.delete();
		}
		return false;
	}
	/**
	 * Deletes plain files and recurses into subdirectories before deleting Dir itself, because
	 * File.delete fails on a directory that is not empty. It returns false only for a null,
	 * missing or non-directory argument, and true otherwise, whatever the individual deletes
	 * returned.
	 */
	public static boolean delDir(File Dir) {
		boolean flag = false;
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (Dir == null || !Dir.exists() || Dir.isFile())
			return flag;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = Dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				files[i].delete();
			} else if (files[i].isDirectory()) {
				// 删除子目录
				 DeviceInfoUtil.delDir(files[i]);
			}
		}
		// 删除当前目录
		 Dir.delete();
		flag = true;
		return flag;
	}
	/**
	 * 删除文件夹下的所有文件 return [参数说明] [返回类型说明]
	 */
	public static boolean delAllFile(File Dir) {
		// Works like delDir(File) but keeps Dir itself: its plain files are deleted and each
		// subdirectory is removed with all its contents. The return value follows the same rule.
		boolean flag = false;
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (Dir == null || !Dir.exists() || Dir.isFile())
			return flag;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = Dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 删除子文件
				files[i].delete();
			} else if (files[i].isDirectory()) {
				// 删除子目录
				DeviceInfoUtil.delDir(files[i]);
			}
		}
		flag = true;
		return flag;
	}

	/**
	 * 删除文件夹下的所有文件 return [参数说明] [返回类型说明]
	 */
	public static boolean delDir(File Dir, String beforedate) {
		System.out.println("path=" + Dir.getAbsolutePath());
		boolean flag = false;
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (Dir == null || !Dir.exists() || Dir.isFile())
			return flag;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = Dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()
					&& ( files[i].getName()
							.compareTo( beforedate) < 0)) {
				// 删除子文件
				files[i].delete();

			} else if (files[i].isDirectory()) {
				// 删除子目录
				DeviceInfoUtil.delDir( files[i]);
			}
		}
		flag = true;
		return flag;
	}
	/**
	 *
	 *[参数说明]Activity进入移动位置
	 */
	public static void ActivityEnterAnim(Activity context){
		// overridePendingTransition affects the transition of the startActivity or finish call
		// just made, so this must follow that call.
		context.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	/**
	 *
	 *[参数说明]Activity退出移动位置
	 */
	public static void ActivityExitAnim(Activity context){
		// Uses the right-hand slide pair, the counterpart of the left-hand pair in
		// ActivityEnterAnim.
		context.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Collects the package name of every entry PackageManager returns with no extra flags, in the
	 * order it returns them.
	 */
	public static List<String> getAllInstalledPackage(Context context){
		List<PackageInfo> appPackage = context.getPackageManager().getInstalledPackages(0);
		List<String> packageList = new ArrayList<>();
		for(int i=0;i<appPackage.size();i++){
			PackageInfo packageInfo = appPackage.get(i);
			//得到应用的包名
			String appName = packageInfo.packageName;
			packageList.add(appName);
		}
		return packageList; 
	}

	/**
	 * Scans the same list and stops at the first exact name match; a null packagename never
	 * matches, so false is returned.
	 */
	public static boolean checkInstalledPackage(Context context, String packagename) {
		List<PackageInfo> appPackage = context.getPackageManager().getInstalledPackages(0);
		boolean flag = false;
		for(int i=0;i<appPackage.size();i++){
			PackageInfo packageInfo = appPackage.get(i);
			//得到应用的包名
			String appName = packageInfo.packageName;
			if (appName.equals(packagename)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns "2G_" when there is no ConnectivityManager or active network, when the network is
	 * not CONNECTED, when its type is unlisted, or when any exception is thrown. For example, a
	 * connected Wi-Fi network returns "WIFI".
	 */
	public static String getNetType(Context context)
	{
		try
		{
			ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null)
			{
				NetworkInfo networkInfo = conn.getActiveNetworkInfo();
				if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED))
				{
					// Mobile subtype codes map to the names returned
					// below, and subtypes not listed break out of the switch and reach the final
					// fallback.
					if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					{
						switch (networkInfo.getSubtype())
						{
							default:
								break;
							case TelephonyManager.NETWORK_TYPE_UNKNOWN:
								return "NETWORK_TYPE_UNKNOWN";
							case TelephonyManager.NETWORK_TYPE_GPRS:
								return "2G_GPRS";
							case TelephonyManager.NETWORK_TYPE_EDGE:
								return "2G_EDGE";
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_1xRTT:
								return "2G_CDMA";
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
								return "3G_UMTS";
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
								return "3G_EVDO";
							// HSPAP returns the same label as the HSPA family above.
							case TelephonyManager.NETWORK_TYPE_HSPAP:
								return "3G_UMTS";
							case TelephonyManager.NETWORK_TYPE_LTE:
								return "4G_LTE";
						}
					}
					else
					{
						switch (networkInfo.getType())
						{
							default:
								break;
							case ConnectivityManager.TYPE_WIFI:
								return "WIFI";
							case ConnectivityManager.TYPE_MOBILE_MMS:
								return "TYPE_MOBILE_MMS";
							case ConnectivityManager.TYPE_MOBILE_SUPL:
								return "TYPE_MOBILE_SUPL";
							case ConnectivityManager.TYPE_MOBILE_DUN:
								return "TYPE_MOBILE_DUN";
							case ConnectivityManager.TYPE_MOBILE_HIPRI:
								return "TYPE_MOBILE_HIPRI";
							case ConnectivityManager.TYPE_WIMAX:
								return "TYPE_WIMAX";
						}
					}
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "2G_";
	}
	/**
	 * Returns true only if the active network is available and connected or connecting and the
	 * openUrl probe also succeeds; the probe blocks the calling thread until its request finishes.
	 */
	public static boolean isNetAvailble(Context context) {
		boolean isAvalieable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if ((networkInfo != null) && (networkInfo.isAvailable())
						&& (networkInfo.isConnectedOrConnecting())) {
					if(openUrl()){
						isAvalieable = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvalieable;
	}
	/**
	 * Makes a blocking GET to the NET_CHECK_URL property with a 2000 ms timeout. It returns true
	 * only when the body contains the marker text checked below; a failure stores "error", which
	 * never contains it.
	 */
	public static boolean openUrl() {
		SyncHttpClient httpClient = new SyncHttpClient();
		httpClient.setTimeout(2000);
		final String[] result = { "" };
		httpClient.get(MainApplication.mContext, com.pingan.carowner.common.PropertiesUtil.getString("NET_CHECK_URL"), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				LogUtil.e("net", "status=" + statusCode + ",str=" + response);
				result[0] = new String(response);
			}


			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
				LogUtil.e("net", "status=" + statusCode + ",str=" + response);
				result[0] = "error";
			}
		});	
		// The result is passed back through a local holder, so each call sees only its own
		// response.
		LogUtil.e("net", "back str=" + result[0]);
		if (result[0].indexOf("百度") > -1) {
			return true;
		}else{
			return false;
		}
	}


}
