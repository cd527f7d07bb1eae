/*
 * Turns the user session, device identity, stored preferences and app version into query-string
 * URLs for the trip and account services and for the reward, daily-task and banner services. Many
 * builders share one terminal choice: they read TERMINAL_TYPE from the default SharedPreferences
 * and, if it equals Constants.OBD, send the stored OBD terminal number with the OBD type,
 * otherwise the device id with the mobile type. The version comes from PackageManager; if that
 * lookup throws, the stack trace is printed and the URL built so far is returned. Each method is
 * static and builds a new StringBuilder, so calls share no mutable state and can come in any
 * order.
 */
package com.pingan.carowner.driverway.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the request URLs for the trip, achievement, registration and reward endpoints. Most
 * builders add appsId, terminalNo, terminalType and versionNo as query parameters. Values are
 * appended as given, with no URL encoding, except the city name in queryBannerUrl and the trip
 * comment in updateTripCommentUrl.
 */
public class UrlUtil {

	/**
	 * Public path segment that BASE_URL appends after the configured BASE_IP host.
	 */
	public static final String BASE_REST = "/toc-tcs";
	private static final String PINGANXING_REST = "/paxing";
	/**
	 * Computed once when the class is initialised, so a later change to the BASE_IP config value
	 * is not seen here; string concatenation turns a null config value into the text "null".
	 */
	public static final String BASE_URL = ServerConfig.get("BASE_IP") + BASE_REST;
	/**
	 * Holds the same string that getMobileAnnouceUrl builds, also fixed at class initialisation.
	 */
	public static final String BASE_URL_TEST =ServerConfig.get("BASE_IP") + BASE_REST+ "/dmz-announce/mobileAnnouce.html";
	/**
	 * Prefix for the template, other, point, safe-drive and daily-task endpoints, which are plain
	 * paths with no query string.
	 */
	private static final String PINGANXING_URL = ServerConfig.get("PINGANXING_URL") + PINGANXING_REST;
	/**
	 * Used with no path suffix of its own; queryBannerUrl appends the banner path and query.
	 */
	private static final String PINGANXING_BANNER_URL = ServerConfig.get("PINGANXING_BANNER_URL");
	/**
	 * Sent as the osType value by getSyncParam.
	 */
	private static final String ANDROID = "android";
	
	/**
	 * Builds the delete-trip URL from only the first element of startTime, sent as seconds; the
	 * terminal is always the device id with the mobile type.
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String delTripUrl(long startTime[], Context context) {

		// Divides milliseconds by 1000 with integer division, so 1500000000999 ms becomes
		// "1500000000"; an empty array throws ArrayIndexOutOfBoundsException here before any URL
		// is built.
		String startSeconds = String.valueOf(startTime[0] / 1000);
		// Keeps at most the first 10 digits; a quotient of 12345678901 becomes "1234567890", while
		// shorter values pass through unchanged.
		if (startSeconds.length() > 10) {
			startSeconds = startSeconds.substring(0, 10);
		}
		StringBuilder sb = new StringBuilder();
		try {
			// The appends run left to right, so if getPackageInfo throws, the builder already
			// holds everything up to "&versionNo=" and that partial URL is returned.
			sb.append(BASE_URL + "/do/app/TripMapRestService/delTrip?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&startTime=").append(startSeconds).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Not rethrown; the caller receives the partial URL that ends in "&versionNo=".
			e.printStackTrace();
		}
		return sb.toString();

	}

	/**
	 * Builds the trip-points URL for several trips at once, with each start time turned into a
	 * compact local date-time and the results joined by commas.
	 */
	@SuppressLint("SimpleDateFormat") 
	public static String findOriginalTripPointsToMobileUrl(long[] startTime,
			Context context) {

		// Defaults used unless the stored terminal type is OBD.
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Falls back to the mobile type when no terminal type has been stored.
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);

		// Exact string match only; in the OBD case a missing stored terminal number gives an empty
		// terminalNo value, and the device id read above is discarded.
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		// Formats in the device's default time zone, so the same millisecond value can give
		// different strings on devices set to different zones.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		String startTimes = "";
		// Each entry adds 12 digits plus a comma, so three start times give a 39-character list
		// with a trailing comma, and an empty array leaves the value empty.
		for (int i = 0; i < startTime.length; i++) {
			String date = format.format(new Date(startTime[i]));
			startTimes += date + ",";
		}
		StringBuilder sb = new StringBuilder();

		try {
			// The comma list, trailing comma included, is appended as the startTime value.
			sb.append(BASE_URL + "/do/app/TripMapRestService/findTripPointsToMobile?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&startTime=").append(startTimes).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Returns the bare path with no query string; queryFriendRankOfNow builds the same path with
	 * terminal parameters.
	 */
	public static String friendChartsLoadUrl() {
		StringBuilder sb = new StringBuilder().append(BASE_URL
				+ "/do/app/carRest/queryFriendRankOfNow");
		return sb.toString();

	}

	/**
	 * Builds the gain-achievement URL for one trip date and achievement id, always with the device
	 * id and the mobile type.
	 */
	public static String gainAchieveUrl(String tripDate, String achieveId,
			Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			// Goes through getAppId, so a missing appsId is sent as an empty value.
			sb.append(BASE_URL + "/do/app/carRest/gainAchieve?appsId=")
					.append(getAppId(context)).append("&terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&tripDateStr=").append(tripDate)
					.append("&achieveId=").append(achieveId)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	/**
	 * Builds the URL that claims a list of achievements, using the shared OBD-or-mobile terminal
	 * choice.
	 */
	public static String gainAllAchieveUrl(String achieveId, Context context) {
		StringBuilder sb = new StringBuilder();
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		try {
			// The caller's text is wrapped in square brackets, so achieveId "3,5" is sent as
			// achieveIdLst=[3,5]; an empty string gives "[]".
			sb.append(BASE_URL + "/do/app/carRest/gainAllAchieve?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&achieveIdLst=[").append(achieveId).append("]")
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	/**
	 * Returns the bare fault-list path with no query string.
	 */
	public static String getAllFaultForMobileClientUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/do/app/carRest/getAllFaultForMobileClient");
		return sb.toString();
	}

	/**
	 * Reads appsId from the session and maps null to "", unlike the builders that append
	 * getAppsId() directly, where StringBuilder writes a null as the text "null".
	 */
	public static String getAppId(Context context) {
		String id = UserSession.getInstance(context)
				.getAppsId();
		if (id == null) {
			id = "";
		}
		return id;
	}

	/**
	 * Builds the first-page info URL with the shared terminal choice and the null-safe appsId from
	 * getAppId.
	 */
	public static String getFirstPageInfoUri(Context context) {
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		StringBuilder sb = new StringBuilder();
		try {
			// A failed version lookup leaves the URL ending in "&versionNo=".
			sb.append(BASE_URL + "/do/app/carRest/getNewFirstPageInfo?appsId=")
					.append(getAppId(context)).append("&terminalNo=")
					.append(terminalNO).append("&terminalType=")
					.append(terminalType).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 查询用户的车辆绑定状态（应答 driving_status.driving_status 为 1 时已有可绑定的 OBD 车辆）。
	 * versionNo 为调用方给出的应用版本。
	 */
	public static String getDrivingDeflatedUri(Context context, String versionNo) {
		// The stored terminal type is sent as it is, yet terminalNo is always the device id, even
		// when the stored type is OBD; the caller's versionNo replaces the PackageManager lookup,
		// so this path has no try block.
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/do/app/regist/getDrivingStatus?appsId=")
				.append(getAppId(context)).append("&terminalNo=")
				.append(DeviceUtils.getDeviceId(context)).append("&terminalType=")
				.append(PreferenceManager.getDefaultSharedPreferences(context).getString(
						Constants.TERMINAL_TYPE, Constants.MOBILE))
				.append("&versionNo=").append(versionNo);
		return sb.toString();
	}

	/**
	 * 记录用户已查看隐私说明（isRead 为 "1"）。
	 */
	public static String getFPPrivacyUri(Context context, String versionNo, String isRead) {
		// Same terminal handling as getDrivingDeflatedUri; isRead is placed before versionNo and
		// appended as given.
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/do/app/regist/savePrivacyRead?appsId=")
				.append(getAppId(context)).append("&terminalNo=")
				.append(DeviceUtils.getDeviceId(context)).append("&terminalType=")
				.append(PreferenceManager.getDefaultSharedPreferences(context).getString(
						Constants.TERMINAL_TYPE, Constants.MOBILE))
				.append("&isRead=").append(isRead)
				.append("&versionNo=").append(versionNo);
		return sb.toString();
	}

	/**
	 * Returns the bare upload path; any data goes in the request itself, not in this URL.
	 */
	public static String getLogUploadUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/do/app/carRest/uploadDrivingDataFile");
		return sb.toString();
	}

	/**
	 * Static announcement page under BASE_URL, not a service call.
	 */
	public static String getMobileAnnouceUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/dmz-announce/mobileAnnouce.html");
		return sb.toString();
	}

	/**
	 * Static protocol page under BASE_URL.
	 */
	public static String getMobileProtocolUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/dmz-announce/mobileProtocol.html") ;
		return sb.toString();
	}

	/**
	 * Builds the registration URL from the caller's phone, terminal type and terminal number
	 * instead of reading them from the device.
	 */
	public static String getRegistUser(Context context, String phone,
			boolean isOBD, String terminalType, String terminalNO) {
		StringBuilder sb = new StringBuilder();
		// With isOBD true the terminalType value is sent empty, whatever the caller passed.
		String type = isOBD ? "" : terminalType;
		try {
			// terminalNo comes first here and is joined into the base string by concatenation;
			// isRank is read from the default SharedPreferences as an int and defaults to 0 when
			// unset.
			sb.append(
					BASE_URL + "/do/app/regist/registUser?" + "terminalNo="
							+ terminalNO + "&appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalType=")
					.append(type)
					.append("&mobilePhone=")
					.append(phone)
					.append("&isRank=")
					.append(PreferenceManager.getDefaultSharedPreferences(
							context).getInt("isRank", 0))
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the parameter-sync URL with device identifiers, the fixed Android OS type and the app
	 * version, always with the mobile type.
	 */
	public static String getSyncParam(Context context) {
		// Used only for the imei value; the getSystemService result is not checked before
		// getDeviceId is called on it.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuilder sb = new StringBuilder();
		try {
			// The terminal fields come before appsId here, unlike most builders in this class.
			sb.append(BASE_URL + "/do/app/regist/syncParam?terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&imsi=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&imei=").append(tm.getDeviceId()).append("&osType=")
					.append(ANDROID).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the daily summary and trip list URL for one trip date with the shared terminal
	 * choice.
	 */
	public static String getTcsDailyAndTripListUrl(String tripDate,
			Context context) {
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		StringBuilder sb = new StringBuilder();
		try {
			// Uses getAppsId directly, so a null appsId is written as "null".
			sb.append(BASE_URL + "/do/app/carRest/getTcsDailyAndTripList?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&tripDateStr=").append(tripDate)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the trip-value URL for one date, always with the device id and the mobile type.
	 */
	public static String getTocTripValueByTerminalIdAndDateUrl(String tripDate,
			Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(BASE_URL + "/do/app/carRest/getTocTripValueByTerminalIdAndDate?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&tripDateStr=").append(tripDate)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the trip score detail URL with the shared terminal choice.
	 */
	public static String getTripScoreDetailUri(Context context, long startTime) {
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		StringBuilder sb = new StringBuilder();
		try {
			// The long startTime is written in decimal digits exactly as passed, with no unit
			// conversion, unlike delTripUrl.
			sb.append(BASE_URL + "/do/app/carRest/tripScoreDetail?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&startTimeStr=").append(startTime)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Concatenating with "" returns a String even if the config value is null, which becomes the
	 * text "null".
	 */
	public static String getUploadUrl() {
		return "" + ServerConfig.get("BASE_UPLOAD_URL");
	}

	/**
	 * Builds the weekly view URL with the shared terminal choice.
	 */
	public static String getWeeklyViewByTerminalIdAndStartEndDateUrl(
			String tripDate, Context context) {
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		StringBuilder sb = new StringBuilder();
		try {
			// The caller's tripDate is sent as beginDateStr, not tripDateStr, and no end date is
			// appended.
			sb.append(BASE_URL + "/do/app/carRest/getWeeklyViewByTerminalIdAndStartEndDate?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&beginDateStr=").append(tripDate)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the same string as newerRewardUrl.
	 */
	public static String go365Url() {
		StringBuilder sb = new StringBuilder();
		sb.append(PINGANXING_URL).append("/template/get");
		return sb.toString();
	}

	/**
	 * Always sends the OBD type with the stored OBD terminal number, empty when none is stored,
	 * whatever the current terminal type is.
	 */
	public static String myLoveCarUri(Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			// The device id is not used here at all.
			sb.append(BASE_URL + "/do/app/carRest/myLoveCar?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=")
					.append(PreferenceManager.getDefaultSharedPreferences(
							context)
							.getString(Constants.OBD_TERMINAL_NO, ""))
					.append("&terminalType=").append(Constants.OBD)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Same path as go365Url, without the builder.
	 */
	public static String newerRewardUrl() {
		return PINGANXING_URL + "/template/get";
	}

	/**
	 * Plain path on the PINGANXING_URL prefix.
	 */
	public static String otherDataUrl() {
		return PINGANXING_URL + "/other/get";
	}

	/**
	 * Builds the achievement-count URL with the shared terminal choice and no date parameter.
	 */
	public static String queryAchieveNumUrl(Context context) {
		StringBuilder sb = new StringBuilder();
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		try {
			sb.append(BASE_URL + "/do/app/carRest/queryAchieveNum?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the achievement query URL for one trip date with the shared terminal choice.
	 */
	public static String queryAchieveUrl(String tripDate, Context context) {
		StringBuilder sb = new StringBuilder();
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		try {
			sb.append(BASE_URL + "/do/app/carRest/queryAchieve?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&tripDateStr=").append(tripDate)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Takes the application context from MainApplication rather than from the caller, so it needs
	 * no arguments.
	 */
	public static String queryBannerUrl() {
		Context context = MainApplication.getAppContext();
		// Uses the stored city name, or the fixed default city when none is stored.
		String cityName = UserSession.getString(context, AppConfig.CITY_NAME, "北京");
		StringBuilder sb = new StringBuilder();
		try {
			// Only the city is encoded, as UTF-8 form data, so a space becomes "+" and each
			// non-ASCII byte becomes a %XX triple; phoneOsType and deviceType are fixed values,
			// and no appsId or terminal fields are sent.
			sb.append(PINGANXING_BANNER_URL + "/home/getPaxBanner?")
					.append("versionNo=")
					.append(ActivityNavigator.getVersionName(MainApplication.getAppContext()))
					.append("&cityName=").append(URLEncoder.encode(cityName, "utf-8"))
					.append("&phoneOsType=2").append("&deviceType=2");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the current friend-rank URL with the shared terminal choice and the null-safe appsId.
	 */
	public static String queryFriendRankOfNow(Context context) {
		StringBuilder sb = new StringBuilder();
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		try {
			sb.append(BASE_URL + "/do/app/carRest/queryFriendRankOfNow?appsId=")
					.append(getAppId(context)).append("&terminalNo=")
					.append(terminalNO).append("&terminalType=")
					.append(terminalType).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Like queryBannerUrl, takes the application context from MainApplication instead of a
	 * parameter.
	 */
	public static String queryUserScoreMileageUrl() {
		Context context = MainApplication.getAppContext();
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(BASE_URL + "/do/app/carRest/queryUserScoreMileage?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Plain path on the PINGANXING_URL prefix.
	 */
	public static String queryWanglitongUrl() {
		return PINGANXING_URL + "/point/get";
	}

	/**
	 * Plain path on the PINGANXING_URL prefix.
	 */
	public static String safeDriveRewardUrl() {
		return PINGANXING_URL + "/safe/drive/reward";
	}

	/**
	 * Plain path on the PINGANXING_URL prefix.
	 */
	public static String safeDriveUrl() {
		return PINGANXING_URL + "/safe/drive";
	}

	/**
	 * Always sends the OBD type with the stored OBD terminal number; the int state is appended in
	 * decimal, so 1 is sent as "state=1".
	 */
	public static String setForestalledServicelUri(Context context, int state) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(BASE_URL + "/do/app/regist/setForestalledService?terminalNo=")
					.append(PreferenceManager.getDefaultSharedPreferences(
							context)
							.getString(Constants.OBD_TERMINAL_NO, ""))
					.append("&appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalType=").append(Constants.OBD)
					.append("&state=").append(state).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Returns the bare path with no query string; the contact data is not part of this URL.
	 */
	public static String syncContactsUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(BASE_URL + "/do/app/regist/syncContacts");
		return sb.toString();
	}

	/**
	 * Uses the shared terminal choice but appends no versionNo, so no package lookup happens and
	 * no exception is caught.
	 */
	public static String syncSwitchUrl(Context context) {
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		StringBuilder sb = new StringBuilder();
		// The URL ends at the terminalType value.
		sb.append(BASE_URL+"/do/app/regist/syncSwitch?appsId=")
				.append(UserSession.getInstance(context).getAppsId())
				.append("&terminalNo=").append(terminalNO)
				.append("&terminalType=").append(terminalType);
		return sb.toString();
	}

	/**
	 * Plain path on the PINGANXING_URL prefix.
	 */
	public static String taskDailyRewardUrl() {
		return PINGANXING_URL + "/task/daily/reward";
	}

	/**
	 * Plain path on the PINGANXING_URL prefix.
	 */
	public static String taskDailyUrl() {
		return PINGANXING_URL + "/task/daily";
	}

	/**
	 * Builds the achievement-with-defeat-percentage URL; the long tripDate is sent in decimal
	 * digits as tripDateStr.
	 */
	public static String updateChartUrls(long tripDate, Context context) {
		StringBuilder sb = new StringBuilder();
		String terminalType = Constants.MOBILE;
		String terminalNO = DeviceUtils.getDeviceId(context);
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String currentType = mSharedPreferences.getString(
				Constants.TERMINAL_TYPE, Constants.MOBILE);
		if (currentType.equals(Constants.OBD)) {
			terminalType = Constants.OBD;
			terminalNO = mSharedPreferences.getString(
					Constants.OBD_TERMINAL_NO, "");
		}
		try {
			sb.append(BASE_URL + "/do/app/carRest/queryAchieveNowWithDefeatPer?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=").append(terminalNO)
					.append("&terminalType=").append(terminalType)
					.append("&tripDateStr=").append(String.valueOf(tripDate))
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the trip comment URL, always with the device id and the mobile type.
	 */
	public static String updateTripCommentUrl(String startTime,
			String tripComment, Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			// The comment is encoded before the version lookup runs, so "good trip" is sent as
			// "good+trip".
			sb.append(BASE_URL + "/do/app/carRest/updateTripComment?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&startTimeStr=").append(startTime)
					.append("&tripComment=").append(URLEncoder.encode(tripComment, "utf-8"))
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the returned URL ends at "&tripComment=" and has no versionNo
			// part.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the driver-type update URL; startTime and driverType are written in decimal, always
	 * with the device id and the mobile type.
	 */
	public static String updateTripDriverTypeUrl(long startTime,
			int driverType, Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(BASE_URL + "/do/app/carRest/updateTripDriverType?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&startTimeStr=").append(String.valueOf(startTime))
					.append("&driverType=").append(String.valueOf(driverType))
					.append("&versionNo=").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Builds the self-drive flag update URL; both numbers are written in decimal, always with the
	 * device id and the mobile type.
	 */
	public static String updateTripSelfDriveAlterUrl(long startTime,
			int selfDriveAlter, Context context) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(BASE_URL + "/do/app/carRest/updateTripSelfDriveAlter?appsId=")
					.append(UserSession.getInstance(context).getAppsId())
					.append("&terminalNo=")
					.append(DeviceUtils.getDeviceId(context))
					.append("&terminalType=").append(Constants.MOBILE)
					.append("&startTimeStr=").append(String.valueOf(startTime))
					.append("&selfDriveAlter=")
					.append(String.valueOf(selfDriveAlter)).append("&versionNo=")
					.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
