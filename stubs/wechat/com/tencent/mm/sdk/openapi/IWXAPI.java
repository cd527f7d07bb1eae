/*
 * Stand-in for the old WeChat SDK's IWXAPI: the app's handle on WeChat. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Registers the app with WeChat, sends it requests and reads its answers.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	void unregisterApp();

	/** Reads an answer of WeChat from an intent and hands it to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** The API level of the installed WeChat, 0 when there is none. */
	int getWXAppSupportAPI();

	/** Sends a request; false when it could not be sent. */
	boolean sendReq(BaseReq req);
}
