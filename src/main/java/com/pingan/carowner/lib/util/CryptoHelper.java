package com.pingan.carowner.lib.util;

import com.pingan.carowner.util.Des3;

/**
 * 3DES 加密（见 {@link Des3}）：setKey 后 encrypt。
 */
public class CryptoHelper {
	private static CryptoHelper instance;

	public static synchronized CryptoHelper getInstance() {
		if (instance == null) {
			instance = new CryptoHelper();
		}
		return instance;
	}

	public void setKey(String key) {
		Des3.getIntence().setSecreKey(key);
	}

	public String encrypt(String text) {
		return Des3.getIntence().encode(text);
	}

	public String decrypt(String text) {
		return Des3.getIntence().decode(text);
	}
}
