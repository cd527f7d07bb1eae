package com.pingan.carowner.lib.util;

import android.content.Context;

/**
 * 当前登录用户（即 {@link UserSession}）。
 */
public class UserInfoHelper {

	public static UserSession getInstance(Context context) {
		return UserSession.getInstance(context);
	}
}
