package com.pingan.carowner.lib.util;

/**
 * 当前登录用户标识。
 */
public class LoginUtil {

	public static String getAopsId() {
		return BitmapLoader.getAopsId();
	}
}
