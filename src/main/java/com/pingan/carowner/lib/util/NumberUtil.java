package com.pingan.carowner.lib.util;

/**
 * 字符串转整数，同 {@link NumberParser#parseInt(String)}。
 */
public class NumberUtil {

	public static int parseInt(String value) {
		return NumberParser.parseInt(value);
	}
}
