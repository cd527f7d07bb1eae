package com.jallelia.sdk.common.model;

/**
 * 一段 Loading：显示的文字与持续时间（毫秒）.
 */
public class PALoadingInfo {

	public String message;
	public long time;

	public PALoadingInfo(String message, long time) {
		this.message = message;
		this.time = time;
	}
}
