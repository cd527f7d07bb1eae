package com.pingan.carowner.sdk.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一账通登录的会话信息（票据、会话密钥、账户手机号），保存在本地，供 SDK 页面使用。
 */
public class SdkSessionStore {

	private static final String PREFS = "sdk_session";
	private static final String KEY_ACCESS_TICKET = "accessTicket";
	private static final String KEY_SSO_TICKET = "ssoTicket";
	private static final String KEY_SSO_ID = "ssoId";
	private static final String KEY_SESSION_SECRET = "sessionSecret";
	private static final String KEY_MAMC_ID = "mamcId";
	private static final String KEY_ACCOUNT_MOBILE = "accountMobile";

	private static SdkSessionStore instance;
	private final SharedPreferences prefs;

	private SdkSessionStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized SdkSessionStore getInstance(Context context) {
		if (instance == null) {
			instance = new SdkSessionStore(context);
		}
		return instance;
	}

	private String get(String key) {
		return prefs.getString(key, "");
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value == null ? "" : value).commit();
	}

	public String getAccessTicket() {
		return get(KEY_ACCESS_TICKET);
	}

	public void setAccessTicket(String accessTicket) {
		put(KEY_ACCESS_TICKET, accessTicket);
	}

	public String getSsoTicket() {
		return get(KEY_SSO_TICKET);
	}

	public void setSsoTicket(String ssoTicket) {
		put(KEY_SSO_TICKET, ssoTicket);
	}

	public String getSsoId() {
		return get(KEY_SSO_ID);
	}

	public void setSsoId(String ssoId) {
		put(KEY_SSO_ID, ssoId);
	}

	public String getSessionSecret() {
		return get(KEY_SESSION_SECRET);
	}

	public void setSessionSecret(String sessionSecret) {
		put(KEY_SESSION_SECRET, sessionSecret);
	}

	public String getMamcId() {
		return get(KEY_MAMC_ID);
	}

	public void setMamcId(String mamcId) {
		put(KEY_MAMC_ID, mamcId);
	}

	public String getAccountMobile() {
		return get(KEY_ACCOUNT_MOBILE);
	}

	public void setAccountMobile(String accountMobile) {
		put(KEY_ACCOUNT_MOBILE, accountMobile);
	}

	/** 退出登录时清除 */
	public void clear() {
		prefs.edit().clear().commit();
	}
}
