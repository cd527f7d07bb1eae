/*
 * Stand-in for the Sina Weibo SDK's api.share.IWeiboShareAPI. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * The app's handle on the Weibo client.
 */
public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	/** The API level of the installed client, 0 when there is none. */
	int getWeiboAppSupportAPI();

	/** Sends a request to the client; false when it was not sent. */
	boolean sendRequest(Activity activity, BaseRequest request);

	/** Sends a request, signing in first where needed; the sign-in outcome goes to the listener. */
	boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);

	/** Reads the client's answer from an intent and hands it to the handler. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
