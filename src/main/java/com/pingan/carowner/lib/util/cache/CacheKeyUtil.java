package com.pingan.carowner.lib.util.cache;

/**
 * 图片缓存的键，同 {@link ImageKeyUtil#getKey(String)}。
 */
public class CacheKeyUtil {

	public static String toKey(String url) {
		return ImageKeyUtil.md5(url);
	}
}
