package com.pingan.carowner.lib.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pingan.carowner.common.Constants;

/**
 * 登录成功后保存登录信息到会话。
 */
public class LoginInfoUtil {
	public static final String KEY_TCS_TOKEN = "tcs_token";
	public static final String KEY_SOURCE_KEY = "sourceKey";

	/** 保存用户标识与手机号，返回用户标识 (aopsID) */
	public static String saveLoginInfo(Context context, String aopsId, String phone) {
		UserSession session = UserSession.getInstance(context);
		session.setUserId(aopsId);
		session.setMobile(phone);
		session.setAccountName(phone);
		session.setLoginTime(System.currentTimeMillis());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.LASTLOGIN_NAME, phone).commit();
		return aopsId;
	}

	/** 一账通登录：另保存 token 与 tcs_token、来源 */
	public static String saveLoginInfo(Context context, String phone, String tcsToken, String aopsId, String token,
			String sourceKey) {
		saveLoginInfo(context, aopsId, phone);
		UserSession.getInstance(context).setToken(token);
		UserSession.putString(context, KEY_TCS_TOKEN, tcsToken);
		UserSession.putString(context, KEY_SOURCE_KEY, sourceKey);
		return aopsId;
	}
}
