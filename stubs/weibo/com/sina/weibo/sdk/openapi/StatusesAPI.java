/*
 * Stand-in for the Sina Weibo SDK's StatusesAPI (posting a status). The Weibo open API cannot
 * be reached from this build, so every post ends in onWeiboException. Written from its callers.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Posts statuses for the holder of a token.
 */
public class StatusesAPI {

	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Posts a text status. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		fail(listener);
	}

	/** Posts a text status with the image at a URL or path. */
	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
		fail(listener);
	}

	public Oauth2AccessToken getAccessToken() {
		return accessToken;
	}

	private static void fail(RequestListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("微博未安装"));
		}
	}
}
