package com.pingan.carowner.lib.util;

import com.pingan.carowner.util.Tools;

/**
 * 毫秒时间串按格式显示。
 */
public class DateFormatUtil {

	public static String formatTime(String millis, String format) {
		return Tools.getDataByLongString(millis, format);
	}
}
