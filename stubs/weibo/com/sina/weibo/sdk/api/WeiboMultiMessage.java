/*
 * Stand-in for the Sina Weibo SDK's api.WeiboMultiMessage. Written from its callers.
 */
package com.sina.weibo.sdk.api;

/**
 * A message holding text, an image and one more object together.
 */
public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
