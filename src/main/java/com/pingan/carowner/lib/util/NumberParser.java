package com.pingan.carowner.lib.util;

/**
 * 字符串转数字，不能解析时给出默认值而不抛异常。
 */
public class NumberParser {

	/** 不能解析时为 0 */
	public static double parse(String value) {
		return parseDouble(value);
	}

	public static double parseNumber(String value) {
		return parseDouble(value);
	}

	public static double toDouble(String value) {
		return parseDouble(value);
	}

	public static double parseDouble(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float parseFloat(String value) {
		return (float) parseDouble(value);
	}

	/** 不能解析时为 Integer.MIN_VALUE */
	public static int parseInt(String value) {
		if (value == null) {
			return Integer.MIN_VALUE;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	/** 不能解析时为 0 */
	public static int toInt(String value) {
		int i = parseInt(value);
		return i == Integer.MIN_VALUE ? 0 : i;
	}

	/** 不能解析时为 0 */
	public static long parseLong(String value) {
		if (value == null) {
			return 0L;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
}
