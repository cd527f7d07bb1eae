/*
 * Stand-in for the Sina Weibo SDK's WeiboDialog (the web authorisation dialog). Weibo cannot be
 * reached from this build: showing the dialog reports onWeiboException ("not installed") and
 * closes it. Written from its callers.
 */
package com.sina.weibo.sdk.auth;

import android.app.Dialog;
import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The dialog in which the user would sign in to Weibo.
 */
public class WeiboDialog extends Dialog {

	private final String url;
	private final WeiboAuthListener listener;
	private final WeiboAuth weiboAuth;

	public WeiboDialog(Context context, String url, WeiboAuthListener listener, WeiboAuth weiboAuth) {
		super(context);
		this.url = url;
		this.listener = listener;
		this.weiboAuth = weiboAuth;
	}

	public String getUrl() {
		return url;
	}

	public WeiboAuth getWeiboAuth() {
		return weiboAuth;
	}

	@Override
	public void show() {
		if (listener != null) {
			listener.onWeiboException(new WeiboException("微博未安装"));
		}
		dismiss();
	}
}
