/*
 * Stand-in for the old WeChat SDK's openapi.WXWebpageObject (older layout). Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A web page to share (older layout).
 */
public class WXWebpageObject extends com.tencent.mm.sdk.modelmsg.WXWebpageObject {

	public WXWebpageObject() {
	}

	public WXWebpageObject(String webpageUrl) {
		super(webpageUrl);
	}
}
