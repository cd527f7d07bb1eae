package com.pingan.carowner.lib.net.cache;

/**
 * 理赔在线沟通页的会话缓存，会话关闭时清空。
 */
public class ChatCache {
	public static String value = "";
}
