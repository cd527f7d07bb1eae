package com.pingan.carowner.lib.util;

import com.pingan.carowner.util.WebviewUtils;

/**
 * H5 地址处理：加随机参数避免取到旧的缓存页（见 {@link WebviewUtils#getRandomURL(String)}）。
 */
public class UrlUtil2 {

	public static String normalize(String url) {
		return WebviewUtils.getRandomURL(url);
	}

	public static String format(String url) {
		return normalize(url);
	}

	public static String formatUrl(String url) {
		return normalize(url);
	}
}
