package com.pingan.driverway.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 行程日期：行程以当天的 yyyyMMdd 数字为编号。
 */
public class DateUtils {

	/** 距今天 offset 天的日期，按 pattern 格式化（如 -1 为昨天） */
	public static String formatDateByOffset(int offset, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/** 今天的 yyyyMMdd 数字 */
	public static long getTodayDate() {
		return Long.parseLong(formatDateByOffset(0, "yyyyMMdd"));
	}
}
