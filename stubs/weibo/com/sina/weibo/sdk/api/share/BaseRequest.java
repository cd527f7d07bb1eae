/*
 * Stand-in for the Sina Weibo SDK's api.share.BaseRequest. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

/**
 * A request to the Weibo client, marked by the caller's transaction id.
 */
public abstract class BaseRequest {

	public String transaction;
}
