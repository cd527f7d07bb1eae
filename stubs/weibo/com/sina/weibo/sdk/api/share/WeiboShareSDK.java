/*
 * Stand-in for the Sina Weibo SDK's api.share.WeiboShareSDK. The Weibo client cannot be reached
 * from this build: the handle reports it as not installed (API level 0), sends nothing, ends a
 * sign-in at once in onWeiboException and finds no answer in any intent. Written from its callers.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Makes {@link IWeiboShareAPI} handles.
 */
public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NotInstalledApi();
	}

	/** The handle on a device where Weibo cannot be reached. */
	private static final class NotInstalledApi implements IWeiboShareAPI {

		@Override
		public boolean registerApp() {
			return false;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return false;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return false;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request) {
			return false;
		}

		@Override
		public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
				WeiboAuthListener listener) {
			if (listener != null) {
				listener.onWeiboException(new WeiboException("微博未安装"));
			}
			return false;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			return false;
		}
	}
}
