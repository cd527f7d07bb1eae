package com.pingan.carowner.lib.extra.time.format;

import com.pingan.carowner.util.Tools;

/**
 * 故障发生时间（毫秒时间串）显示为 yyyy-MM-dd HH:mm；不是数字时原样返回。
 */
public class TimeFormatter {
	public static final String PATTERN = "yyyy-MM-dd HH:mm";

	public static String format(String millis) {
		String s = Tools.getDataByLongString(millis, PATTERN);
		return s == null ? millis : s;
	}

	public static String formatTime(String millis) {
		return format(millis);
	}
}
