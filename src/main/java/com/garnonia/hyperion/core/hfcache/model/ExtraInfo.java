package com.garnonia.hyperion.core.hfcache.model;

/**
 * 更新请求中的设备信息.
 */
public class ExtraInfo {

	public String imei;
	public String os;
	public String systemVersion;
	public String provider;
	public String model;
}
