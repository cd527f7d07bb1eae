package com.pingan.carowner.lib.util;

/**
 * 环境配置（setting_&lt;env&gt;.properties），同 {@link ConfigUtil}。
 */
public class EnvConfig {
	/** 理赔报案电话 */
	public static final String DEFAULT_CLAIM_PHONE = "95511";

	public static String get(String key) {
		return ConfigUtil.getString(key);
	}

	public static String getConfig(String key) {
		return ConfigUtil.getString(key);
	}

	/** 配置了 claim_phone 时用它，否则为 95511 */
	public static String getClaimPhone() {
		String phone = ConfigUtil.getString("claim_phone");
		return phone.length() > 0 ? phone : DEFAULT_CLAIM_PHONE;
	}
}
