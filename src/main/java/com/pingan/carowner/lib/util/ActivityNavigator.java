package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.pingan.carowner.R;
import com.pingan.carowner.common.PropertiesUtil;
import com.pingan.carowner.util.DeviceInfoUtil;

/**
 * 页面切换动画、设备与应用信息，以及前后台状态标记。
 */
public class ActivityNavigator {
	/** 本次进入前台后是否已做过启动检查 (BaseFragmentActivity) */
	public static boolean initialized = false;
	/** 应用是否在前台 (activity.BaseActivity) */
	public static boolean isActive = false;
	/** 应用是否在前台 (ui.activities.BaseActivity) */
	public static boolean appVisible = false;

	/* ---------- 切换动画 ---------- */

	/** 进入新页面：从右侧滑入 */
	public static void applyTransition(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public static void animateEnter(Activity activity) {
		applyTransition(activity);
	}

	public static void openUnReceivedPage(Activity activity) {
		applyTransition(activity);
	}

	/** 返回上一页：向右滑出 */
	public static void back(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public static void navigateBack(Activity activity) {
		back(activity);
	}

	public static void backToPrevious(Activity activity) {
		back(activity);
	}

	public static void playBackAnimation(Activity activity) {
		back(activity);
	}

	public static void onClose(Activity activity) {
		back(activity);
	}

	/** 从页面栈移除并播放返回动画 */
	public static void removeActivity(Activity activity) {
		ActivityHelper.unregister(activity);
		back(activity);
	}

	/** 首页销毁：移出页面栈 */
	public static void release(Activity activity) {
		ActivityHelper.unregister(activity);
	}

	/** 首页销毁：释放缓存的资源图片 */
	public static void clearReferences(Context context) {
		BitmapLoader.clear();
	}

	/* ---------- 应用信息 ---------- */

	public static String getVersionName(Context context) {
		return DeviceInfoUtil.getVersionName(context);
	}

	public static String getAppVersion(Context context) {
		return DeviceInfoUtil.getVersionName(context);
	}

	public static String getVersionNo(Context context) {
		return DeviceInfoUtil.getVersionName(context);
	}

	public static String getVersionCode(Context context) {
		return String.valueOf(DeviceInfoUtil.getVersionCode(context));
	}

	/** 消息推送服务地址 */
	public static String getUrl(Context context) {
		return PropertiesUtil.getString("push_url");
	}

	public static String getChannel(Context context) {
		return DeviceInfoUtil.getChannel(context);
	}

	/* ---------- 设备信息 ---------- */

	public static String getDeviceId(Context context) {
		return DeviceInfoUtil.getDeviceId(context);
	}

	/** 推送通道号：设备号 */
	public static String getChannelCode(Context context) {
		return getDeviceId(context);
	}

	/** 未登录时的终端号：设备号 */
	public static String getTerminalNo(Context context) {
		return getDeviceId(context);
	}

	/** 未登录时代替用户号的本机号：设备号 */
	public static String getLocalUserId(Context context) {
		return getDeviceId(context);
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getNetworkType(Context context) {
		return DeviceInfoUtil.getNetType(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidthDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.widthPixels / dm.density + 0.5f);
	}

	public static int getScreenHeightDp(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.heightPixels / dm.density + 0.5f);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dip2px(Context context, float dp) {
		return DeviceInfoUtil.dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return DeviceInfoUtil.dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return DeviceInfoUtil.dip2px(context, dp);
	}
}
