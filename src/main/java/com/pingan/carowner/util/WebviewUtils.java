/*
 * Adds a randomcode parameter set to the current time, down to the second, so repeated loads of a
 * URL differ.
 */
package com.pingan.carowner.util;

public class WebviewUtils {

	/****
	 * 为每个请求添加随机数
	 * 
	 * @param source 请求url
	 * @return 生成随机数之后的url
	 */
	public static String getRandomURL(String source) {
		// Uses & when the URL already has a query string, otherwise ?.
		source = source.indexOf("?") != -1 ? source + "&randomcode=" + Tools.getToday("yyyyMMddHHmmss") : source
				+ "?randomcode=" + Tools.getToday("yyyyMMddHHmmss");
		return source;
	}
}
