package com.pingan.carowner.lib.util;

/**
 * 服务器地址配置，同 {@link ConfigUtil}。
 */
public class ServerConfig {

	public static String get(String key) {
		return ConfigUtil.getString(key);
	}
}
