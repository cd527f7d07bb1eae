/*
 * Stand-in for the old WeChat SDK's modelmsg.SendMessageToWX: the share request and its answer.
 * Written from its callers.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Sharing a message to a chat or to the moments timeline.
 */
public class SendMessageToWX {

	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

	/** A message to share, and where. */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public static final int WXSceneFavorite = 2;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public boolean checkArgs() {
			return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
		}
	}

	/** WeChat's answer to a share. */
	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return COMMAND_SENDMESSAGE_TO_WX;
		}
	}
}
