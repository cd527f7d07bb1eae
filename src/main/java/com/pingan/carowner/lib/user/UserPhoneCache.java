package com.pingan.carowner.lib.user;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 登录手机号（会话中保存的）。
 */
public class UserPhoneCache {

	public static String getPhone() {
		return UserSession.getInstance(MainApplication.getAppContext()).getMobile();
	}
}
