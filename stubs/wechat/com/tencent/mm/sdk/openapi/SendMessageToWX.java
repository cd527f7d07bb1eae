/*
 * Stand-in for the old WeChat SDK's openapi.SendMessageToWX (older layout): the same share
 * request as modelmsg.SendMessageToWX. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Sharing a message to a chat or to the moments timeline (older layout).
 */
public class SendMessageToWX {

	/** A message to share, and where. */
	public static class Req extends com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req {
	}

	/** WeChat's answer to a share. */
	public static class Resp extends com.tencent.mm.sdk.modelmsg.SendMessageToWX.Resp {
	}
}
