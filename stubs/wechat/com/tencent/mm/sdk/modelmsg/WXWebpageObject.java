/*
 * Stand-in for the old WeChat SDK's modelmsg.WXWebpageObject: a web page link. Written from its callers.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}

	@Override
	public int type() {
		return TYPE_URL;
	}

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
