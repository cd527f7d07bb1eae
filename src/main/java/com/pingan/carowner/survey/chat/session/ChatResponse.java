package com.pingan.carowner.survey.chat.session;

/**
 * 服务端下发的一条聊天消息: 发送方(from: user / pingan / system)、发送人姓名、消息类型、内容和附加信息。
 */
public class ChatResponse<T> {

	private String from;
	private String senderName;
	private String msgType;
	private T content;
	private String extra;

	public ChatResponse(String from, String senderName, String msgType, T content, String extra) {
		this.from = from;
		this.senderName = senderName;
		this.msgType = msgType;
		this.content = content;
		this.extra = extra;
	}

	public String getFrom() {
		return from;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getMsgType() {
		return msgType;
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}
}
