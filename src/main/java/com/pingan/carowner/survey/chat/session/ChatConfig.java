package com.pingan.carowner.survey.chat.session;

import com.pingan.carowner.common.Constants;

/**
 * 自助查勘会话的服务地址与轮询间隔。
 */
public class ChatConfig {

	/** 建立会话 */
	public final String connectUrl;
	/** 取新消息(按消息序号) */
	public final String messagesUrl;
	/** 发送消息 */
	public final String sendUrl;
	/** 结束会话 */
	public final String closeUrl;
	/** 轮询间隔(毫秒) */
	public final long pollInterval;

	public ChatConfig(String baseUrl, long pollInterval) {
		this.connectUrl = baseUrl + "connect.json";
		this.messagesUrl = baseUrl + "messages.json";
		this.sendUrl = baseUrl + "send.json";
		this.closeUrl = baseUrl + "close.json";
		this.pollInterval = pollInterval;
	}

	public static ChatConfig getDefault() {
		return new ChatConfig(Constants.HOST + "do/app/survey/chat/", 3000L);
	}
}
