/*
 * Stand-in for the Sina Weibo SDK's api.WeiboMessage (one object per message). Written from its callers.
 */
package com.sina.weibo.sdk.api;

/**
 * A message holding one shared object.
 */
public class WeiboMessage {

	public BaseMediaObject mediaObject;
}
