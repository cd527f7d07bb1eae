package com.pingan.carowner.autoclaim.service;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 查勘员页面链接的校验串: 文本 UTF-8 编码后的 MD5，小写十六进制。
 */
public class DegstEncoder {

	public static String encode(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest;
		try {
			digest = md.digest(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			digest = md.digest(text.getBytes());
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
