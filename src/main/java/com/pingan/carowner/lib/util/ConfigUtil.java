package com.pingan.carowner.lib.util;

import com.pingan.carowner.common.PropertiesUtil;

/**
 * 读取 assets 中的环境配置 (setting_&lt;env&gt;.properties)；ENVIRONMENT 未配置时取 context-carowner.properties 的环境名。
 */
public class ConfigUtil {
	public static final String ENVIRONMENT = "ENVIRONMENT";

	public static String getString(String key) {
		String value = PropertiesUtil.getString(key);
		if (value.length() == 0 && ENVIRONMENT.equals(key)) {
			return PropertiesUtil.ISPrd() ? "prd" : "dev";
		}
		return value;
	}

	public static String getValue(String key) {
		return getString(key);
	}

	public static String getProperty(String key) {
		return getString(key);
	}
}
