package com.pingan.carowner.autoclaim.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助理赔用到的字符串工具。
 */
public class ClaimUtil {

	/**
	 * 按分隔符拆分，去掉空段，例如 "a,b,,c" 按 "," 得 [a, b, c]。
	 */
	public static List<String> split(String text, String separator) {
		List<String> result = new ArrayList<String>();
		if (text == null) {
			return result;
		}
		for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
			if (part.length() > 0) {
				result.add(part);
			}
		}
		return result;
	}
}
