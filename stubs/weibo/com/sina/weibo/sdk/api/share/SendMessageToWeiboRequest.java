/*
 * Stand-in for the Sina Weibo SDK's api.share.SendMessageToWeiboRequest. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Shares a one-object message.
 */
public class SendMessageToWeiboRequest extends BaseRequest {

	public WeiboMessage message;
}
