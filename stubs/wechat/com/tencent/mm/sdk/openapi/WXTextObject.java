/*
 * Stand-in for the old WeChat SDK's openapi.WXTextObject (older layout). Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Text to share (older layout).
 */
public class WXTextObject extends com.tencent.mm.sdk.modelmsg.WXTextObject {

	public WXTextObject() {
	}

	public WXTextObject(String text) {
		super(text);
	}
}
