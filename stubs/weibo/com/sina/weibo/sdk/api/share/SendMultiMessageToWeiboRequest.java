/*
 * Stand-in for the Sina Weibo SDK's api.share.SendMultiMessageToWeiboRequest. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Shares a multi-object message.
 */
public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;
}
