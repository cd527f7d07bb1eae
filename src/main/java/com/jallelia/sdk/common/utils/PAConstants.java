package com.jallelia.sdk.common.utils;

/**
 * SDK 公共常量.
 */
public class PAConstants {

	/** 设备唯一号的保存文件名（内部存储与 SD 卡各一份）. */
	public static final String DEVICE_ID_FILE = ".pa_device_id";
}
