/*
 * Stand-in for the old WeChat SDK's WXAPIFactory. This build cannot reach WeChat, so the handle
 * it makes reports WeChat as not installed (API level 0), sends nothing (sendReq is false) and
 * finds no answer in any intent: shares and payments never go through. Written from its callers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes {@link IWXAPI} handles.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi(appId);
	}

	/** The handle of an app on a device where WeChat cannot be reached. */
	private static final class NotInstalledApi implements IWXAPI {

		private final String appId;

		NotInstalledApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			return false;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.d("WXAPI", "WeChat not installed, request of " + appId + " not sent");
			return false;
		}
	}
}
