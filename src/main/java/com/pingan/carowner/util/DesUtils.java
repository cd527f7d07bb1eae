package com.pingan.carowner.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding，密文为十六进制串）：分享链接中的 "分享人aopsID_分享日期"。
 */
public class DesUtils {

	/** 分享信息默认使用的密钥 */
	public static final String DEFAULT_KEY = "carowner_share";

	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public DesUtils() throws Exception {
		this(DEFAULT_KEY);
	}

	public DesUtils(String key) throws Exception {
		javax.crypto.SecretKey secretKey = SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(toKeyBytes(key)));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	/** DES 密钥取 8 个字节，不足时补 0 */
	private static byte[] toKeyBytes(String key) throws Exception {
		byte[] src = key.getBytes("UTF-8");
		byte[] out = new byte[8];
		System.arraycopy(src, 0, out, 0, Math.min(src.length, 8));
		return out;
	}

	public String encrypt(String plainText) throws Exception {
		byte[] data = encryptCipher.doFinal(plainText.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public String decrypt(String hexText) throws Exception {
		int len = hexText.length() / 2;
		byte[] data = new byte[len];
		for (int i = 0; i < len; i++) {
			data[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(decryptCipher.doFinal(data), "UTF-8");
	}
}
