/*
 * Stand-in for the QQ open SDK's Tencent. QQ cannot be reached from this build, so a share
 * ends at once in the listener's onError ("not installed"). Written from its callers.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's handle on QQ.
 */
public class Tencent {

	public static final int ERROR_NOT_INSTALLED = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return appId;
	}

	/** Shares to a QQ chat; QQ is not installed here. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled("shareToQQ", listener);
	}

	/** Shares to Qzone; QQ is not installed here. */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled("shareToQzone", listener);
	}

	private static void notInstalled(String what, IUiListener listener) {
		Log.d("Tencent", what + ": QQ not installed");
		if (listener != null) {
			listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", null));
		}
	}
}
