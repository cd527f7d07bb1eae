package com.pingan.carowner.lib.util;

import com.pingan.carowner.activity.MainApplication;

/**
 * 当前登录账号的信息。
 */
public class AccountUtil {

	/** 登录手机号 */
	public static String getPhone() {
		return UserSession.getInstance(MainApplication.getAppContext()).getMobile();
	}
}
