/*
 * Stand-in for the Sina Weibo SDK's api.share.BaseResponse. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

/**
 * The Weibo client's answer: a WBConstants.ErrorCode and its text.
 */
public class BaseResponse {

	public int errCode;
	public String errMsg;
	public String transaction;
}
