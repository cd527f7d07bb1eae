/*
 * Stand-in for the old WeChat SDK's modelmsg.WXTextObject: text content. Written from its callers.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Text to share.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	public WXTextObject() {
	}

	public WXTextObject(String text) {
		this.text = text;
	}

	@Override
	public int type() {
		return TYPE_TEXT;
	}

	@Override
	public boolean checkArgs() {
		return text != null && text.length() > 0;
	}
}
