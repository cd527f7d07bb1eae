/*
 * Stand-in for the Sina Weibo SDK's api.share.IWeiboHandler. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Receivers of what the Weibo client sends back.
 */
public interface IWeiboHandler {

	/** Receives the answer to a share. */
	interface Response {
		void onResponse(BaseResponse response);
	}
}
