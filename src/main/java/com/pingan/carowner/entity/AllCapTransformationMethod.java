package com.pingan.carowner.entity;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中的小写字母显示为大写（车牌号、车架号、发动机号）；只改显示，取值时仍需转大写。
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
