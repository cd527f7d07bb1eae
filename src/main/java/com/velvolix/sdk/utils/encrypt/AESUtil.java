/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 128-bit key that
 * getRawKey derives from the fixed ivString seed and an IV of zero bytes. encryptToStr encodes the
 * text as UTF-8, encrypts it and renders the ciphertext as hex through StringUtils. decrypt parses
 * that hex back and decrypts it, so the two are used as a pair. Each failure is caught, printed
 * and returned as null.
 */
package com.velvolix.sdk.utils.encrypt;

import com.velvolix.sdk.utils.StringUtils;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密工具类
 */
public class AESUtil {
	
	//AES算法
	private static final String ALGORITHM_AES = "AES/CBC/PKCS5Padding";//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式   
	private static final String  ivString = "AES_SEED_PLACEHOLDER"; //用于AES加解密
	private static final String ENCODE_UTF8 = "UTF-8"; 

	/**
	 * If decryptAES returns null, new String(null) throws a NullPointerException inside the try,
	 * so the caller gets null rather than an exception.
	 */
	public static String decrypt(String realSysKey){
		String unKey;
		try {
			byte[] ivKey = ivString.getBytes(ENCODE_UTF8);
			byte[] rawKey = getRawKey(ivKey);
			byte[] descryKey = decryptAES(rawKey,StringUtils.parseHexStr2Byte(realSysKey));
			unKey = new String(descryKey);
		} catch (Exception e) {
			unKey = null;
			e.printStackTrace();
		}
		return unKey;
	}
	
	private static byte[] decryptAES(byte[] raw, byte[] enKey) {
		byte[] encrypt = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()])); //instantiate with an empty initialization vector
			encrypt = cipher.doFinal(enKey);
		} catch (Exception e) {
			encrypt = null;
			e.printStackTrace();
		}
		return encrypt;
	}
	
	public static byte[] encrypt(String sKey) {
		byte[] encrypt = null;
		try {
			byte[] ivKey = ivString.getBytes(ENCODE_UTF8);
			byte[] sysKey = sKey.getBytes(ENCODE_UTF8);
			byte[] rawKey = getRawKey(ivKey);
			encrypt = encrypt(rawKey, sysKey);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return encrypt;
	}
	
	
	/**
	 * The cipher is set up as in decryptAES but in ENCRYPT_MODE. PKCS5 padding rounds the output
	 * up to the next multiple of 16 bytes: 5 input bytes give 16, and 16 give 32.
	 */
	private static byte[] encrypt(byte[] raw, byte[] sKey) {
		byte[] encrypt = null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()])); //instantiate with an empty initialization vector
			encrypt = cipher.doFinal(sKey);
		} catch (Exception e) {
			e.printStackTrace();
			encrypt = null;
		}
		return encrypt;
	}
	
	public static String encryptToStr(String sKey){
		String result;
		byte[] bresult = encrypt(sKey);
		result = StringUtils.parseByte2HexStr(bresult);
		return result;
	}
	
	private static byte[] getRawKey(byte[] seed) {
		byte[] rawKey = null;
		try {
			//AES加密最基本的单位是128Bit（即密钥长度）：取以种子设定的SHA1PRNG的前16字节，即SHA-1(SHA-1(种子))的前16字节（新的运行时忽略种子）
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			// The 20-byte SHA-1 output is cut to 16 bytes for AES-128. The seed is fixed, so every
			// call yields the same key, which is what lets decrypt undo encrypt.
			rawKey = Arrays.copyOf(sha1.digest(sha1.digest(seed)), 16);
		} catch (Exception e) {
			e.printStackTrace();
			rawKey = null;
		} 
		return rawKey;
	}
}
