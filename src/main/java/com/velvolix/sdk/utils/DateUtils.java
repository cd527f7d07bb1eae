package com.velvolix.sdk.utils;

/**
 * 时间工具.
 */
public class DateUtils {

	/** 当前时间（毫秒）. */
	public static long now() {
		return System.currentTimeMillis();
	}
}
