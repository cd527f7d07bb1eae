package com.pingan.carowner.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加密（DESede/ECB/PKCS5Padding，结果 Base64）：登录、注册、改密码时加密密码，
 * 密钥由调用方按手机号拼出后用 setSecreKey 设入（至少 24 个字节）。
 */
public class Des3 {

	private static final Des3 INSTANCE = new Des3();
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private String secretKey = "";

	public static Des3 getIntence() {
		return INSTANCE;
	}

	public synchronized void setSecreKey(String key) {
		this.secretKey = key == null ? "" : key;
	}

	/**
	 * 加密，失败时返回空串
	 */
	public synchronized String encode(String plainText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			byte[] data = cipher.doFinal(plainText.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e("Des3", "encode " + e);
			return "";
		}
	}

	/**
	 * 解密，失败时返回空串
	 */
	public synchronized String decode(String encryptText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key());
			return new String(cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			LogUtil.e("Des3", "decode " + e);
			return "";
		}
	}

	private javax.crypto.SecretKey key() throws Exception {
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(secretKey.getBytes("UTF-8")));
	}
}
