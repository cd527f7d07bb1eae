package com.pingan.carowner.lib.util;

/**
 * 字符串转数字，同 {@link NumberParser}。
 */
public class ParseUtil {

	public static double parseDouble(String value) {
		return NumberParser.parseDouble(value);
	}

	public static float parseFloat(String value) {
		return NumberParser.parseFloat(value);
	}

	public static int parseInt(String value) {
		return NumberParser.parseInt(value);
	}

	public static long parseLong(String value) {
		return NumberParser.parseLong(value);
	}
}
