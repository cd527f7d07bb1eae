/*
 * DES encryption helpers: the byte methods run a "DES" Cipher with the given key and throw on
 * failure, while the String methods wrap them with Base64 text and the CRYPT_KEY field, printing
 * the stack trace and returning null on any error.
 */
package com.selnotro.baselib.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DESCoder2 {
	private static final String DES = "DES"; // 加密算法
	private static final String CRYPT_KEY = "CHANGEME"; // 密钥

	
	/**
	 * 使用默认密钥加密
	 * @param aData
	 */
	public static final String encrypt(String aData) {
		String rt = null;
		try {
			// getBytes here and new String in decrypt both use the platform default charset, so
			// both sides must share it to round-trip text.
			rt = Base64.encodeBytes(encrypt(aData.getBytes(), CRYPT_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}

	/**
	 * 使用特殊密匙加密
	 * @param aData
	 * @param aKey
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] aData, String aKey) throws Exception {
		Cipher cipher = Cipher.getInstance(DES);
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(aKey.getBytes(), DES));
		return cipher.doFinal(aData);
	}
	
	
	/**
	 * 使用默认密钥解密
	 * @param aData
	 */
	public final static String decrypt(String aData) {
		String rt = null;
		try {
			// Reverses encrypt(String): Base64 text back to bytes, decrypted with CRYPT_KEY, then
			// made a String with the default charset.
			rt = new String(decrypt(Base64.decode(aData), CRYPT_KEY));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}
	
	/**
	 * 使用特殊密匙解密
	 * @param aData
	 * @param key
	 * @throws Exception
	 */
	public static byte[] decrypt(byte[] aData, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(DES);
		byte[] ivs = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB,
				(byte) 0xCD, (byte) 0xEF };
		IvParameterSpec iv = new IvParameterSpec(ivs);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), DES));
		return cipher.doFinal(aData);
	}
}
