/*
 * Reads the device id from TCAgent and percent-encodes the URL special characters in it with
 * switchSymbol.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * 常用工具类
 */
public class DeviceUtils {
	
	/**
	 * 获取设备id
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		String getDeviceId = TCAgent.getDeviceId(context);
		getDeviceId = switchSymbol(getDeviceId);
		return getDeviceId;
	}

	// 把字符串中的URL特殊符号替换成对应的%编码
	public static String switchSymbol(String form) {
		String[] symbol = { "%", "?", "&", "|", "=", "#", "/", "+", " " };
		String[] replace = { "%25", "%3F", "%26", "%7C", "%3D", "%23", "%2F", "%2B",
				"%20" };
		// 处理可能包含的多种不同符号
		String escaped = form;
		// % comes first so the %XX codes added later are not encoded again, and each symbol gets a
		// backslash so the regex matches it literally; "a b/c" becomes "a%20b%2Fc".
		for (int i = 0; i < symbol.length; i++) {
			if (form.contains(symbol[i])) {
				escaped = escaped.replaceAll("\\" + symbol[i], replace[i]);
			}
		}
		return escaped;
	}

}
