package com.pingan.carowner.im.chat.model;

/**
 * 自助查勘聊天的发送方与消息类型。
 */
public class ChatMsgTypes {

	/** 消息发送方: 用户、平安查勘员、系统 */
	public enum SenderType {
		USER, PINGAN, SYSTEM
	}

	public static final String MSG_TEXT = "text";
	public static final String MSG_IMAGE = "image";
	/** 查勘员接入会话时系统下发的提示 */
	public static final String MSG_CONNECTED = "connected";
}
