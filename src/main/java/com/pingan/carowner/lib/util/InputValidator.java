package com.pingan.carowner.lib.util;

/**
 * 查违章输入校验：车牌号码（前缀“粤B”之后的部分）格式；按城市规则，车架号、发动机号是否必填及需要的位数
 * （0 为全部）。不通过时返回提示文字，通过时返回 null。
 */
public class InputValidator {
	/** 前缀之后的号码：5 位字母数字（新能源 6 位） */
	private static final String NUMBER = "^[A-Z0-9]{4}[A-Z0-9\\u4e00-\\u9fa5]{1,2}$";

	public static String validate(String plate, String frameNo, String engineNo, int frameDigits,
			boolean frameRequired, int engineDigits, boolean engineRequired) {
		if (plate == null || !plate.replace(" ", "").toUpperCase(java.util.Locale.US).matches(NUMBER)) {
			return "请输入正确的车牌号";
		}
		String frame = frameNo == null ? "" : frameNo.trim();
		String engine = engineNo == null ? "" : engineNo.trim();
		if (frameRequired) {
			if (frame.length() == 0) {
				return frameDigits > 0 ? "请输入车架号后" + frameDigits + "位" : "请输入完整车架号";
			}
			if (frameDigits > 0 && frame.length() < frameDigits) {
				return "请输入车架号后" + frameDigits + "位";
			}
		}
		if (engineRequired) {
			if (engine.length() == 0) {
				return engineDigits > 0 ? "请输入发动机号后" + engineDigits + "位" : "请输入完整发动机号";
			}
			if (engineDigits > 0 && engine.length() < engineDigits) {
				return "请输入发动机号后" + engineDigits + "位";
			}
		}
		return null;
	}
}
