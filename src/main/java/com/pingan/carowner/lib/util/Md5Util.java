package com.pingan.carowner.lib.util;

/**
 * MD5 摘要（十六进制），同 util.Md5Util。
 */
public class Md5Util {

	public static String md5(byte[] data) {
		return com.pingan.carowner.util.Md5Util.makeMd5Sum(data);
	}
}
