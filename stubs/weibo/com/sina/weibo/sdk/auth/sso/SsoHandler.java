/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (sign-in through the Weibo client). The client
 * cannot be reached from this build, so sign-in ends at once in onWeiboException ("not
 * installed"). Written from its callers.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Signs in through the Weibo client.
 */
public class SsoHandler {

	private final Activity activity;
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("微博未安装"));
		}
	}

	/** Nothing was started, so no result belongs to this handler. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public Activity getActivity() {
		return activity;
	}

	public WeiboAuth getWeiboAuth() {
		return weiboAuth;
	}
}
