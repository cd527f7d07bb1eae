package com.pingan.carowner.im.chat.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天列表中的一条消息。content 一般是文字；系统下发的待拍单证消息中是单证列表。
 */
public class ChatMessage {

	private ChatMsgTypes.SenderType senderType;
	private String senderName;
	private String msgId = "";
	private String createTime = "";
	private Object content;
	private String msgType = "";
	private String reportId = "";
	private String extra = "";

	public ChatMessage() {
	}

	public ChatMessage(ChatMsgTypes.SenderType senderType, String createTime, Object content) {
		this.senderType = senderType;
		this.createTime = createTime;
		this.content = content;
	}

	/** 格式为 "yyyy-MM-dd HH:mm:ss" */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** 查勘员接入的提示消息 */
	public boolean isConnectedMessage() {
		return ChatMsgTypes.MSG_CONNECTED.equals(msgType);
	}

	/**
	 * 不在列表中显示的消息: 内容为空的系统消息(只用来记下待拍单证消息的时间)。
	 */
	public boolean isHidden() {
		return senderType == ChatMsgTypes.SenderType.SYSTEM && (content == null || "".equals(content));
	}

	public ChatMsgTypes.SenderType getType() {
		return senderType;
	}

	public String getSummary() {
		return "[" + senderType + " " + senderName + " " + createTime + " " + msgType + "] " + content;
	}

	public ChatMsgTypes.SenderType getSenderType() {
		return senderType;
	}

	public void setSenderType(ChatMsgTypes.SenderType senderType) {
		this.senderType = senderType;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
