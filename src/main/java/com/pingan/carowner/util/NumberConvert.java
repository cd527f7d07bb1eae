package com.pingan.carowner.util;

public class NumberConvert {

	public static final int INVALID_VALUE = Integer.MIN_VALUE;
	public static double stringToDouble(String strNum) {

		double num = INVALID_VALUE;
		try {
			num = Double.valueOf(strNum);
		} catch (java.lang.NumberFormatException e) {
			e.printStackTrace();
		}
		return num;
	}

	public static int stringToInt(String strNum) {

		int num = INVALID_VALUE;
		try {
			num = Integer.valueOf(strNum);
		} catch (java.lang.NumberFormatException e) {
			e.printStackTrace();
		}
		return num;
	}

	public static long stringToLong(String strNum) {

		long num = INVALID_VALUE;
		try {
			num = Long.valueOf(strNum);
		} catch (java.lang.NumberFormatException e) {
			e.printStackTrace();
		}
		return num;
	}
}
