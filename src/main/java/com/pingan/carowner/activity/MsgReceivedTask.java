package com.pingan.carowner.activity;

import com.pingan.carowner.survey.chat.session.ChatResponse;
import com.pingan.carowner.survey.chat.session.ChatSession.ChatMsgListener.ChatMsgType;

/**
 * 在界面线程上处理收到的查勘消息。
 */
public class MsgReceivedTask implements Runnable {

	private final ClaimLossCertyChatAcitivty activity;
	private final ChatMsgType msgType;
	private final ChatResponse<String> chatMsg;

	public MsgReceivedTask(ClaimLossCertyChatAcitivty activity, ChatMsgType msgType, ChatResponse<String> chatMsg) {
		this.activity = activity;
		this.msgType = msgType;
		this.chatMsg = chatMsg;
	}

	@Override
	public void run() {
		activity.onMsgReceived(msgType, chatMsg);
	}
}
