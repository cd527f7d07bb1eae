/*
 * Stand-in for the Sina Weibo SDK's api.TextObject. Written from its callers.
 */
package com.sina.weibo.sdk.api;

/**
 * Text to share.
 */
public class TextObject extends BaseMediaObject {

	public String text;
}
