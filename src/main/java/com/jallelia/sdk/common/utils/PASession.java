package com.jallelia.sdk.common.utils;

/**
 * 收银台当前会话（由页面 setCookie 写入，退出时清空）.
 */
public class PASession {

	public static String session;
}
