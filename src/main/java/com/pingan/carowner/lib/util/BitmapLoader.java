package com.pingan.carowner.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.Tools;

/**
 * 通用工具（名字沿用旧称）：登录信息、网络、提示、尺寸换算、资源图片、格式化与输入校验、打开网页。
 * 多数方法转给 {@link Tools}、{@link DeviceInfoUtil} 与 {@link UserSession}。
 */
public class BitmapLoader {
	private static final String KEY_VERSION_CODE = "saved_version_code";
	private static final String KEY_INVITE_CODE = "last_invite_code";
	private static final String KEY_FOREGROUND_TIME = "last_foreground_time";

	private static Context appContext;
	private static ShareListener2 shareListener;
	private static final Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

	/** 保存应用 Context，供无参方法读取会话 */
	public static void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** 本进程是否尚未 init */
	public static boolean isFirstLaunch(Context context) {
		return appContext == null;
	}

	private static Context ctx() {
		if (appContext == null) {
			init(MainApplication.getAppContext());
		}
		return appContext;
	}

	private static UserSession session() {
		return UserSession.getInstance(ctx());
	}

	/* ---------- 登录信息 ---------- */

	public static String getAopsId() {
		return session().getAopsId();
	}

	public static String getUserId() {
		return session().getUserId();
	}

	/** 消息推送的用户名：登录用户的 aopsID */
	public static String getCname() {
		return session().getAopsId();
	}

	public static String getToken() {
		return session().getToken();
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(getUserId());
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	public static boolean hasSession(UserSession session) {
		return session != null && !TextUtils.isEmpty(session.getUserId());
	}

	/** 已登录且有 token 时回到前台需校验登录 */
	public static boolean isLoginCheckNeeded(Context context) {
		UserSession s = UserSession.getInstance(context);
		return !TextUtils.isEmpty(s.getUserId()) && !TextUtils.isEmpty(s.getToken());
	}

	public static boolean isLoginRequired(Context context) {
		return isLoginCheckNeeded(context);
	}

	public static String getPhone() {
		return session().getMobile();
	}

	public static String getMobilePhone() {
		return getPhone();
	}

	public static String getPhoneNum() {
		return getPhone();
	}

	public static String getPhoneNumber() {
		return getPhone();
	}

	public static String getUserPhone() {
		return getPhone();
	}

	/** 上次登录的手机号（各登录页存下的 Constants.LASTLOGIN_NAME），退出登录后仍在 */
	public static String getLastLoginPhone() {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getString(Constants.LASTLOGIN_NAME, getPhone());
	}

	public static String getLastInviteCode() {
		return UserSession.getString(ctx(), KEY_INVITE_CODE, "");
	}

	public static void saveInviteCode(String code) {
		UserSession.putString(ctx(), KEY_INVITE_CODE, code);
	}

	/* ---------- 版本与前台 ---------- */

	public static String getSavedVersionCode(Context context) {
		return UserSession.getString(context, KEY_VERSION_CODE, "");
	}

	public static void saveVersionCode(Context context, String versionCode) {
		UserSession.putString(context, KEY_VERSION_CODE, versionCode);
	}

	/** 距上次拉取配置已超过 AppConfig.configInterval */
	public static boolean shouldRefresh(Context context) {
		long last = UserSession.getInstance(context).getLastConfigTime();
		return System.currentTimeMillis() - last >= AppConfig.configInterval;
	}

	/** 重新解析域名映射并记下拉取时间 */
	public static void refresh(Context context) {
		init(context);
		Tools.parseAllDomain2IPUrlWithThread(ctx());
		UserSession.getInstance(ctx()).setLastConfigTime(System.currentTimeMillis());
	}

	/** 回到前台：记录时间，配置过期时刷新 */
	public static void onAppForeground(Context context) {
		init(context);
		UserSession.getInstance(ctx()).getPreferences().edit()
				.putLong(KEY_FOREGROUND_TIME, System.currentTimeMillis()).commit();
		if (shouldRefresh(ctx())) {
			refresh(ctx());
		}
	}

	/** 网络恢复：写出缓存的日志 */
	public static void onNetworkAvailable(Context context) {
		LogUtil2.flush();
	}

	/** 网络已连接：配置过期时刷新 */
	public static void onNetworkConnected(Context context) {
		if (context != null && shouldRefresh(context)) {
			refresh(context);
		}
	}

	/* ---------- 网络 ---------- */

	public static boolean isNetworkAvailable(Context context) {
		return Tools.isNetworkAvailable(context);
	}

	public static boolean checkNetwork(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static String getNetworkType(Context context) {
		return DeviceInfoUtil.getNetType(context);
	}

	/* ---------- 设备 ---------- */

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 客户端信息：系统、版本、机型 */
	public static String getClientInfo() {
		return "Android|" + Build.VERSION.RELEASE + "|" + Build.MODEL;
	}

	public static int dpToPx(Context context, int dp) {
		return DeviceInfoUtil.dip2px(context, dp);
	}

	public static int dip2px(Context context, int dp) {
		return DeviceInfoUtil.dip2px(context, dp);
	}

	/* ---------- 位置缓存 ---------- */

	public static boolean hasLocation() {
		return !TextUtils.isEmpty(UserSession.getString(ctx(), AppConfig.KEY_LATITUDE, ""))
				&& !TextUtils.isEmpty(UserSession.getString(ctx(), AppConfig.KEY_LONGITUDE, ""));
	}

	public static boolean isLocated() {
		return hasLocation();
	}

	public static boolean isLocationSaved() {
		return hasLocation();
	}

	public static boolean hasGaodeLocation() {
		return hasLocation();
	}

	public static String getCityName() {
		return UserSession.getString(ctx(), AppConfig.KEY_CITY_NAME, "");
	}

	public static String getCachedCurrentCity() {
		return getCityName();
	}

	/* ---------- 提示 ---------- */

	public static void showToast(Context context, String msg) {
		Tools.showToast(context, msg);
	}

	public static void showAlert(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public static void showMessage(Activity activity, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", listener).show();
	}

	public static void showSampleImage(Context context, int resId, View anchor) {
		Tools.showPopImage(context, resId, anchor);
	}

	public static void showImageTip(Context context, int resId, View anchor) {
		Tools.showPopImage(context, resId, anchor);
	}

	public static void hideSoftInput(Context context, View view) {
		Tools.hideKeyboard(context, view);
	}

	/** 标题加粗 */
	public static void styleTitle(Activity activity, TextView title) {
		title.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/* ---------- 资源图片 ---------- */

	/** 读取资源图片，同一资源复用一份 */
	public static Bitmap load(Context context, int resId) {
		synchronized (bitmapCache) {
			Bitmap bitmap = bitmapCache.get(resId);
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = Tools.readBitMap(context, resId);
				bitmapCache.put(resId, bitmap);
			}
			return bitmap;
		}
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return load(context, resId);
	}

	public static Bitmap readBitmap(Context context, int resId) {
		return load(context, resId);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return load(context, resId);
	}

	public static Bitmap decodeBitmap(Context context, int resId) {
		return load(context, resId);
	}

	/** 清空资源图片缓存 */
	public static void clear() {
		synchronized (bitmapCache) {
			bitmapCache.clear();
		}
	}

	/** 品牌图标裁成圆形 */
	public static Bitmap processBitmap(Bitmap bitmap) {
		return Tools.toRoundBitmap(bitmap);
	}

	public static String getFilePath(Uri uri, Activity activity) {
		return Tools.getPicPathFromUri(uri, activity);
	}

	public static int getRotation(String path) {
		return Tools.readPictureDegree(path);
	}

	/** 用系统应用打开下载好的图片 */
	public static void openFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new java.io.File(path)), "image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** H5 文件在存储卡上的缓存路径：缓存目录下以地址为名，与读缓存处（H5CacheStore.CACHE_DIR + "/" + 地址）一致 */
	public static String getCachePath(Context context, String url) {
		return H5CacheStore.CACHE_DIR + "/" + url;
	}

	/* ---------- 格式化 ---------- */

	public static boolean isEmpty(String str) {
		return Tools.isEmpty(str);
	}

	/** 金额去掉末尾多余的 0 */
	public static String formatPrice(String price) {
		return Tools.removeZero(price);
	}

	/** 积分折合人民币 */
	public static String toCashValue(String score) {
		return Tools.convertJifenToRMB(score);
	}

	/** 放进 JS 单引号字符串的值 */
	public static String formatValue(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	public static String formatCarNo(String carNo) {
		return Tools.getCarName(carNo);
	}

	public static String getCarNumTitle(String carNo) {
		return Tools.getCarName(carNo);
	}

	public static String getCarNumberText(String carNo) {
		return Tools.getCarName(carNo);
	}

	public static String formatFrameNo(String frameNo) {
		return Tools.changeText(frameNo);
	}

	/** 毫秒时间串按格式显示 */
	public static String formatDate(String millis, String format) {
		return Tools.getDataByLongString(millis, format);
	}

	public static String formatTime(String millis, String format) {
		return Tools.getDataByLongString(millis, format);
	}

	/** 按格式解析日期，失败返回 null */
	public static Date parseDate(String date, String format) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 按格式解析成毫秒 */
	public static long parseTime(String date, String format) throws ParseException {
		if (date == null) {
			throw new ParseException("null date", 0);
		}
		return new SimpleDateFormat(format, Locale.CHINA).parse(date.trim()).getTime();
	}

	/** 短信里的验证码 */
	public static String extractCode(String sms) {
		return Tools.getDynamicPassword(sms);
	}

	/* ---------- 校验与输入 ---------- */

	public static boolean isMobile(String phone) {
		return Tools.verifyMobileNo(phone);
	}

	public static boolean isMobileNumber(String phone) {
		return Tools.verifyMobileNo(phone);
	}

	public static boolean isPhoneNumber(String phone) {
		return Tools.verifyMobileNo(phone);
	}

	/** 15 或 18 位身份证号 */
	public static boolean isIdCardNumber(String idCard) {
		return idCard != null && idCard.trim().matches("^(\\d{15}|\\d{17}[0-9Xx])$");
	}

	public static boolean checkFrameAndEngineNo(Context context, String frameNo, String engineNo) {
		return Tools.checkframeNo(context, frameNo, engineNo);
	}

	public static boolean checkCarInfo(Context context, String frameNo, String engineNo) {
		return Tools.checkframeNo(context, frameNo, engineNo);
	}

	public static void setupEditText(EditText editText) {
		Tools.changeEditText(editText);
	}

	public static void setupFrameNoEdit(EditText editText) {
		Tools.changeEditText(editText);
	}

	/* ---------- 跳转 ---------- */

	public static void callPhone(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static String prepareUrl(Context context, String url) {
		return Tools.getDomain2IP(context, url);
	}

	public static String buildUrl(Context context, String url) {
		return Tools.getDomain2IP(context, url);
	}

	public static void openWeb(Activity activity, String url) {
		Tools.skipActiveDetails(activity, url, null);
	}

	public static void openWebWithParams(Activity activity, String url, String params) {
		Tools.skipActiveDetails(activity, url, params);
	}

	public static void openWebPage(Activity activity, String url, String title) {
		Tools.skipActiveDetails(activity, url, null);
	}

	public static void startWebActivity(Activity activity, String url, String title) {
		Tools.skipActiveDetails(activity, url, null);
	}

	public static void downloadApk(Activity activity, String url) {
		Tools.startGoogle(activity, url);
	}

	/* ---------- 分享回调 ---------- */

	/** 记下当前分享的回调，微信回调页取回 */
	public static void setShareListener(ShareListener2 listener) {
		shareListener = listener;
	}

	public static ShareListener2 getShareListener() {
		return shareListener;
	}
}
