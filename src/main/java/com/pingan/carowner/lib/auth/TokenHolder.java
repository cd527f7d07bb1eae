package com.pingan.carowner.lib.auth;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 当前登录的 access_token。
 */
public class TokenHolder {

	public static String getToken() {
		return UserSession.getInstance(MainApplication.getAppContext()).getToken();
	}
}
