package com.pingan.carowner.lib.util;

/**
 * 车牌号格式：省份简称 + 字母 + 5 位字母数字（新能源 6 位）。
 */
public class PlateValidator {
	private static final String PATTERN = "^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4}[A-Z0-9\\u4e00-\\u9fa5]{1,2}$";

	public static boolean isValid(String plate) {
		if (plate == null) {
			return false;
		}
		return plate.replace(" ", "").replace("-", "").toUpperCase(java.util.Locale.US).matches(PATTERN);
	}

	public static boolean isValidPlate(String plate) {
		return isValid(plate);
	}
}
