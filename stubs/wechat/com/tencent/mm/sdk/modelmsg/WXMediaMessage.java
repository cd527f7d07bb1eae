/*
 * Stand-in for the old WeChat SDK's modelmsg.WXMediaMessage: a message to share.
 * Written from its callers.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Title, description, thumbnail and content of a shared message.
 */
public class WXMediaMessage {

	/** The content of a message: text, a web page, an image. */
	public interface IMediaObject {
		int TYPE_UNKNOWN = 0;
		int TYPE_TEXT = 1;
		int TYPE_IMAGE = 2;
		int TYPE_URL = 5;

		int type();

		boolean checkArgs();
	}

	public int sdkVer;
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** The kind of content, or TYPE_UNKNOWN without one. */
	public int getType() {
		return mediaObject == null ? IMediaObject.TYPE_UNKNOWN : mediaObject.type();
	}
}
