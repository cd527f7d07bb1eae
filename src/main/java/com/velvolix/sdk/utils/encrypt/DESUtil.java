package com.velvolix.sdk.utils.encrypt;

import com.velvolix.sdk.utils.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密日志（ECB/PKCS5Padding）；解密的输入为十六进制文本.
 */
public class DESUtil {

	private static final String ALGORITHM_DES = "DES/ECB/PKCS5Padding";
	private static final String keyString = "DES_SEED_PLACEHOLDER"; //用于DES加解密
	private static final String ENCODE_UTF8 = "UTF-8";

	private static SecretKey key() throws Exception {
		DESKeySpec spec = new DESKeySpec(keyString.getBytes(ENCODE_UTF8));
		return SecretKeyFactory.getInstance("DES").generateSecret(spec);
	}

	public static byte[] encrypt(String clear) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return cipher.doFinal(clear.getBytes(ENCODE_UTF8));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String hex) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			cipher.init(Cipher.DECRYPT_MODE, key());
			return new String(cipher.doFinal(StringUtils.parseHexStr2Byte(hex)), ENCODE_UTF8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
