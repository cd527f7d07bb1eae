package com.selnotro.baselib.encrypt;

/**
 * Base64 编解码（无换行）.
 */
public class Base64 {

	public static String encodeBytes(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
