/*
 * Stand-in for the Sina Weibo SDK's api.WebpageObject. Written from its callers.
 */
package com.sina.weibo.sdk.api;

/**
 * A web page to share, with the text shown when the page cannot be.
 */
public class WebpageObject extends BaseMediaObject {

	public String defaultText;
}
