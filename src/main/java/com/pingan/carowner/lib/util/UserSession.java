package com.pingan.carowner.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.carowner.util.Preferences;

/**
 * 登录用户的会话信息，保存在与 {@link Preferences} 相同的 "Settings" 配置文件中：
 * uid(aopsID) 与 access_token 由 Preferences 读写，其余字段按键保存。
 */
public class UserSession {
	public static final String KEY_ACCOUNT_NAME = "accountName";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_USER_CODE = "userCode";
	public static final String KEY_LOGIN_TIME = "loginTime";
	public static final String KEY_LOGIN_TOKEN = "loginToken";
	public static final String KEY_SESSION_TOKEN = "sessionToken";
	public static final String KEY_LAST_INTEGRATION_TIME = "lastIntegrationTime";
	public static final String KEY_LAST_CONFIG_TIME = "lastConfigTime";
	public static final String KEY_SHARE_DATA = "shareData";
	public static final String KEY_SHARE_TIME = "shareTime";
	public static final String KEY_INTEGRATION_ORG_NAMES = "integrationOrgNames";
	public static final String KEY_CITY_NAME = "cityName";
	public static final String KEY_LICENSE_PLATE = "carNumber";
	public static final String KEY_CYBER_STR = "cyberStr";
	public static final String KEY_JSON = "json";

	private static UserSession instance;
	private final Context context;
	private final SharedPreferences preferences;

	private UserSession(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.preferences = this.context.getSharedPreferences(Preferences.STORE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession(context);
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	private String get(String key) {
		return preferences.getString(key, "");
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value == null ? "" : value).commit();
	}

	/* ---------- 用户标识 (aopsID) ---------- */

	public String getUserId() {
		return Preferences.getInstance(context).getUid();
	}

	public void setUserId(String userId) {
		Preferences.getInstance(context).setUid(userId);
	}

	public void setUserId(long userId) {
		setUserId(userId == 0L ? "" : String.valueOf(userId));
	}

	public String getAopsId() {
		return getUserId();
	}

	public String getAppsId() {
		return getUserId();
	}

	public void setAppsId(String appsId) {
		setUserId(appsId);
	}

	public void setUid(String uid) {
		setUserId(uid);
	}

	public boolean isLoggedIn() {
		return getUserId().length() > 0;
	}

	/* ---------- token ---------- */

	public String getToken() {
		return Preferences.getInstance(context).getToken();
	}

	public void setToken(String token) {
		Preferences.getInstance(context).setToken(token);
	}

	public String getAccount() {
		return getToken();
	}

	public String getSessionId() {
		return Preferences.getInstance(context).getSessionId();
	}

	public void setSessionId(String sessionId) {
		Preferences.getInstance(context).setSessionId(sessionId);
	}

	public void setSessionToken(String token) {
		put(KEY_SESSION_TOKEN, token);
	}

	public String getSessionToken() {
		return get(KEY_SESSION_TOKEN);
	}

	public void setLoginToken(String token) {
		put(KEY_LOGIN_TOKEN, token);
	}

	public String getLoginToken() {
		return get(KEY_LOGIN_TOKEN);
	}

	/* ---------- 账号信息 ---------- */

	public String getUserAccount() {
		return get(KEY_ACCOUNT_NAME);
	}

	public void setAccountName(String accountName) {
		put(KEY_ACCOUNT_NAME, accountName);
	}

	public String getUserName() {
		return get(KEY_USER_NAME);
	}

	public void setUserName(String userName) {
		put(KEY_USER_NAME, userName);
	}

	public String getUserMobile() {
		return get(KEY_MOBILE);
	}

	/** 登录用户的手机号：密码登录不存手机号，此时取登录后存下的用户基本信息里的号码 */
	public String getMobile() {
		String mobile = get(KEY_MOBILE);
		if (mobile.length() == 0 && getUserId().length() > 0) {
			String stored = com.pingan.carowner.db.DBManager.queryPhoneNum(getUserId());
			return stored == null ? "" : stored;
		}
		return mobile;
	}

	public void setMobile(String mobile) {
		put(KEY_MOBILE, mobile);
	}

	public void setPhone(String phone) {
		setMobile(phone);
	}

	/** 登录用户的编码；没有单独保存时为其 aopsID（各登录流程只保存 aopsID） */
	public String getUserCode() {
		String code = get(KEY_USER_CODE);
		return code.length() > 0 ? code : getUserId();
	}

	public String getCityName() {
		return get(KEY_CITY_NAME);
	}

	public String getLicensePlate() {
		return Preferences.getInstance(context).getCarNumber();
	}

	public String getCyberStr() {
		return get(KEY_CYBER_STR);
	}

	public void setLoginTime(long time) {
		preferences.edit().putLong(KEY_LOGIN_TIME, time).commit();
	}

	public long getLoginTime() {
		return preferences.getLong(KEY_LOGIN_TIME, 0L);
	}

	public void setLastIntegrationTime(long time) {
		preferences.edit().putLong(KEY_LAST_INTEGRATION_TIME, time).commit();
	}

	public long getLastIntegrationTime() {
		return preferences.getLong(KEY_LAST_INTEGRATION_TIME, 0L);
	}

	public void setLastConfigTime(long time) {
		preferences.edit().putLong(KEY_LAST_CONFIG_TIME, time).commit();
	}

	public long getLastConfigTime() {
		return preferences.getLong(KEY_LAST_CONFIG_TIME, 0L);
	}

	public void setShareData(String data) {
		put(KEY_SHARE_DATA, data);
	}

	public String getShareData() {
		return get(KEY_SHARE_DATA);
	}

	public void setShareTime(long time) {
		preferences.edit().putLong(KEY_SHARE_TIME, time).commit();
	}

	public long getShareTime() {
		return preferences.getLong(KEY_SHARE_TIME, 0L);
	}

	/** 一账通已整合的机构名 */
	public void setIntegrationOrgNames(String orgNames) {
		put(KEY_INTEGRATION_ORG_NAMES, orgNames);
	}

	/** 与 {@link #setIntegrationOrgNames(String)} 同一值的另一写法 */
	public void setIntegrationDisabledOrgNames(String orgNames) {
		setIntegrationOrgNames(orgNames);
	}

	public String getIntegrationOrgNames() {
		return get(KEY_INTEGRATION_ORG_NAMES);
	}

	public void saveCurrIndex(String currIndex) {
		put(Preferences.Constants.CURRINDEX, currIndex);
	}

	public void saveJson(String json) {
		put(KEY_JSON, json);
	}

	public String getJson() {
		return get(KEY_JSON);
	}

	/* ---------- 车牌省份、积分地区 ---------- */

	public static final String KEY_PROVINCE = "plateProvince";
	public static final String KEY_REGION = "scoreUnsupportedRegion";
	public static final String KEY_BACK_JSON = "backJson";

	public String getProvince() {
		return get(KEY_PROVINCE);
	}

	public String getProvinceName() {
		return getProvince();
	}

	public void setProvince(String province) {
		put(KEY_PROVINCE, province);
	}

	/** 积分暂不支持的地区 */
	public String getRegion() {
		return get(KEY_REGION);
	}

	public String getUnsupportedRegions() {
		return getRegion();
	}

	public void setRegion(String region) {
		put(KEY_REGION, region);
	}

	public void saveBackJson(String json) {
		put(KEY_BACK_JSON, json);
	}

	public String getBackJson() {
		return get(KEY_BACK_JSON);
	}

	/** H5 页面是否可从 assets 读取 */
	public boolean isReadFromAssets() {
		return Preferences.getInstance(context).CandReadAsset();
	}

	/* ---------- 按键读写 ---------- */

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Preferences.STORE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getPref(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static boolean getPref(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putPref(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putPref(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	/** 与 {@link #putBoolean(Context, String, boolean)} 同一写法的另一名字 */
	public static void saveFlag(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}
}
