/*
 * Stand-in for the Sina Weibo SDK's net.RequestListener. Written from its callers.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the answer of a Weibo open API call.
 */
public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
