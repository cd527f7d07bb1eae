/*
 * Dispatches text encryption and decryption to an AES, DES or Base64 helper chosen by a Mode
 * constant, while NO_ENCRYPT passes text through; toEncrypt yields bytes and toDecrypt yields a
 * string.
 */
package com.velvolix.sdk.eum;

import com.velvolix.sdk.utils.encrypt.AESUtil;
import com.velvolix.sdk.utils.encrypt.Base64Util;
import com.velvolix.sdk.utils.encrypt.DESUtil;

public class Encrypt {
	public enum Mode{
		AES,BASE64,DES,NO_ENCRYPT
	}
	
	public static byte[] toEncrypt(Encrypt.Mode mode,String cleardata){
		byte[] result = null;
		switch (mode) {
		case AES:
			result = AESUtil.encrypt(cleardata);
			break;
		case DES:
			result = DESUtil.encrypt(cleardata);
			break;
		case BASE64:
			// The Base64 helper returns a string, so it is turned into bytes with the platform
			// default charset.
			result = Base64Util.encrypt(cleardata).getBytes();
			break;
		case NO_ENCRYPT:
		default:
			result = cleardata.getBytes();
			break;
		}
		return result;
	}
	
	public static String toDecrypt(Encrypt.Mode mode,String enccode){
		// Starting from the input means NO_ENCRYPT and default hand it back unchanged.
		String result = enccode;
		switch (mode) {
		case AES:
			result = AESUtil.decrypt(enccode);
			break;
		case DES:
			result = DESUtil.decrypt(enccode);
			break;
		case BASE64:
			result = new String(Base64Util.dencrypt(enccode));
			break;
		case NO_ENCRYPT:
		default:
			break;
		}
		return result.toString();
	}
}
