package com.pingan.carowner.util;

import java.util.regex.Pattern;

/**
 * 输入校验：车牌号、汉字、邮箱、登录密码。
 */
public class RegexVerify {

	/** 省份简称 + 字母 + 5 位字母或数字，例如 粤B88888；添加车辆页在前两位后插入“-”，如 粤B-88888 */
	private static final Pattern CAR_NO = Pattern
			.compile("^[\u4e00-\u9fa5][A-Za-z]-?[A-Za-z0-9]{5}$");
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	public static boolean CheckCarNo(String carNo) {
		return carNo != null && CAR_NO.matcher(carNo).matches();
	}

	/** 含有汉字时返回 true */
	public static boolean CheckChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 登录密码：6 到 15 位，须同时含字母和数字，不能有汉字和空格。通过时返回空串，否则返回提示
	 */
	public static String checkUserPwd(String pwd) {
		if (pwd == null || pwd.length() == 0) {
			return "请输入密码";
		}
		if (pwd.length() < 6 || pwd.length() > 15) {
			return "密码长度应为6-15位";
		}
		if (CheckChinese(pwd) || pwd.contains(" ")) {
			return "密码不能包含汉字或空格";
		}
		if (!pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*[0-9].*")) {
			return "密码须同时包含字母和数字";
		}
		return "";
	}
}
