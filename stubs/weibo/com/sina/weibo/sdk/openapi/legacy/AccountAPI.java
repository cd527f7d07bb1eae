/*
 * Stand-in for the Sina Weibo SDK's legacy AccountAPI. The Weibo open API cannot be reached
 * from this build, so ending a session reports onWeiboException. Written from its callers.
 */
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Account calls for the holder of a token.
 */
public class AccountAPI {

	private final Oauth2AccessToken accessToken;

	public AccountAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Signs the token out on the server. */
	public void endSession(RequestListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("微博未安装"));
		}
	}

	public Oauth2AccessToken getAccessToken() {
		return accessToken;
	}
}
