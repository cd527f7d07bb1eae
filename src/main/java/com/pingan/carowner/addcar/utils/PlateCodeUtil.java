package com.pingan.carowner.addcar.utils;

/**
 * 车牌号的拼接与省份简称：车牌 = 省份简称和地区字母（如 粤B）+ 号码（如 88888）。
 */
public class PlateCodeUtil {

	/**
	 * 省份选择页用的省份简称（取第一个字，如 "粤B" → "粤"）
	 */
	public static String getProvinceCode(String provinceText) {
		if (provinceText == null || provinceText.length() == 0) {
			return "";
		}
		return provinceText.substring(0, 1);
	}

	public static String toProvinceAbbr(String provinceText) {
		return getProvinceCode(provinceText);
	}

	/**
	 * 完整车牌号（去掉空格和横线，字母大写）
	 */
	public static String buildCarNo(String provinceText, String plateNo) {
		String province = provinceText == null ? "" : provinceText.trim();
		String plate = plateNo == null ? "" : plateNo.replace(" ", "").replace("-", "").toUpperCase();
		return province + plate;
	}

	public static String buildPlateNo(String provinceText, String plateNo) {
		return buildCarNo(provinceText, plateNo);
	}

	public static String joinCarNo(String provinceText, String plateNo) {
		return buildCarNo(provinceText, plateNo);
	}
}
