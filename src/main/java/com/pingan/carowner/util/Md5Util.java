package com.pingan.carowner.util;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制），用作 H5 缓存文件的索引键。
 */
public class Md5Util {

	public static String makeMd5Sum(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
