package com.pingan.carowner.util;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字转拼音首字母，用于联系人按字母排序和分组。
 */
public class PingYinUtil {

	/** GB2312 一级汉字（按拼音排列）中各声母第一个字的编码 */
	private static final int[] GB_BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/** 与 GB_BOUNDS 对应的首字母（没有 i、u、v 开头的拼音） */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	/** 按拼音排序时各首字母的第一个字，用于一级汉字以外的字 */
	private static final String[] FIRST_CHARS = { "阿", "八", "嚓", "咑", "妸", "发", "旮", "哈", "讥", "咔",
			"垃", "妈", "拏", "噢", "妑", "七", "呥", "仨", "他", "屲", "夕", "丫", "帀" };

	/**
	 * 每个汉字取拼音首字母（小写），字母转小写，其它字符为“#”。如“张三” 为 “zs”。
	 */
	public static String converterToFirstSpell(String chines) {
		if (chines == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chines.length(); i++) {
			sb.append(firstLetter(chines.charAt(i)));
		}
		return sb.toString();
	}

	private static char firstLetter(char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return Character.toLowerCase(c);
		}
		if (c < 0x4E00 || c > 0x9FA5) {
			return '#';
		}
		int code = gbCode(c);
		if (code >= GB_BOUNDS[0] && code < GB_BOUNDS[GB_BOUNDS.length - 1]) {
			for (int i = LETTERS.length - 1; i >= 0; i--) {
				if (code >= GB_BOUNDS[i]) {
					return LETTERS[i];
				}
			}
		}
		// 一级汉字以外的字按中文排序规则找所在的首字母
		Collator collator = Collator.getInstance(Locale.CHINA);
		String s = String.valueOf(c);
		for (int i = FIRST_CHARS.length - 1; i >= 0; i--) {
			if (collator.compare(s, FIRST_CHARS[i]) >= 0) {
				return LETTERS[i];
			}
		}
		return '#';
	}

	/** 汉字的 GB2312 编码，不在 GB2312 中时为 0 */
	private static int gbCode(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length < 2) {
				return 0;
			}
			return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
		} catch (java.io.UnsupportedEncodingException e) {
			return 0;
		}
	}
}
