/*
 * Stand-in for the old WeChat SDK's modelbase.BaseReq: a request sent to WeChat.
 * Written from its callers.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * A request: its kind and the caller's transaction mark.
 */
public abstract class BaseReq {

	public String transaction;
	public String openId;

	/** The kind of request. */
	public abstract int getType();

	/** True when the request holds what it needs to be sent. */
	public boolean checkArgs() {
		return true;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putString("_wxapi_basereq_transaction", transaction);
		bundle.putString("_wxapi_basereq_openid", openId);
	}
}
