package com.pingan.paframe.util;

import java.io.UnsupportedEncodingException;

/**
 * 常用转换.
 */
public class CommonUtils {

	/** 按 UTF-8 把响应字节转成字符串，null 返回 null. */
	public static String convertBytesToString(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}
}
