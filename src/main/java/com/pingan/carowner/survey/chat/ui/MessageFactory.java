package com.pingan.carowner.survey.chat.ui;

import com.pingan.carowner.im.chat.model.ChatMsgTypes.SenderType;
import com.pingan.carowner.survey.chat.session.ChatResponse;

/**
 * 由服务端消息的 from 字段得出发送方: "system" 为系统，"user" 为用户，其余为查勘员。
 */
public class MessageFactory {

	public static SenderType getSenderType(ChatResponse<?> msg) {
		String from = msg.getFrom();
		if ("system".equalsIgnoreCase(from)) {
			return SenderType.SYSTEM;
		}
		if ("user".equalsIgnoreCase(from)) {
			return SenderType.USER;
		}
		return SenderType.PINGAN;
	}
}
