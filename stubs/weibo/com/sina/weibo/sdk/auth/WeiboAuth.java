/*
 * Stand-in for the Sina Weibo SDK's WeiboAuth (web authorisation). Weibo cannot be reached from
 * this build, so an authorisation ends at once in onWeiboException ("not installed").
 * Written from its callers.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Starts a Weibo authorisation.
 */
public class WeiboAuth {

	public static final int OBTAIN_AUTH_CODE = 0;
	public static final int OBTAIN_AUTH_TOKEN = 1;

	private final Context context;
	private final AuthInfo authInfo;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.authInfo = new AuthInfo(context, appKey, redirectUrl, scope);
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	public Context getContext() {
		return context;
	}

	/** Reports at once that Weibo is not available. */
	public void authorize(WeiboAuthListener listener, int type) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("微博未安装"));
		}
	}
}
