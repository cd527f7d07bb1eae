package com.velvolix.sdk.utils.encrypt;

import android.util.Base64;

/**
 * Base64 编码.
 */
public class Base64Util {

	public static String encrypt(String clear) {
		try {
			return Base64.encodeToString(clear.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			return Base64.encodeToString(clear.getBytes(), Base64.NO_WRAP);
		}
	}

	public static byte[] dencrypt(String code) {
		return Base64.decode(code, Base64.DEFAULT);
	}
}
