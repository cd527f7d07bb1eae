package com.pingan.carowner.cache;

import com.pingan.carowner.util.Md5Util;

/**
 * 图片缓存的键：图片地址的 MD5。
 */
public class MD5 {

	public static String toMD5(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Md5Util.makeMd5Sum(text.getBytes("UTF-8"));
		} catch (Exception e) {
			return Md5Util.makeMd5Sum(text.getBytes());
		}
	}
}
