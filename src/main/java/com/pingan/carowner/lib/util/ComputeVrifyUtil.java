package com.pingan.carowner.lib.util;

/**
 * 消息校验用的当前用户标识。
 */
public class ComputeVrifyUtil {

	public static String getAopsId() {
		return BitmapLoader.getAopsId();
	}
}
