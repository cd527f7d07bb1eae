package com.garnonia.hyperion.core.hfendecrypt;

import java.io.UnsupportedEncodingException;

/**
 * 插件加密文件的解密入口。服务器可以把插件中的文件加密下发，原实现用插件密钥解开；
 * 本工程不还原这一解码（隐藏内容一律不解），内容按原样交回.
 */
public class AESCoder {

	public static String decryptBytes(byte[] data, String key) {
		if (data == null) {
			return "";
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}
}
