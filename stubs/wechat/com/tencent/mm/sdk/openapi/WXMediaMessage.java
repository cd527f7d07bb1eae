/*
 * Stand-in for the old WeChat SDK's openapi.WXMediaMessage (older layout): the same message as
 * modelmsg.WXMediaMessage. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A message to share (older layout).
 */
public class WXMediaMessage extends com.tencent.mm.sdk.modelmsg.WXMediaMessage {

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		super(mediaObject);
	}
}
