package com.pingan.carowner.lib.net.request;

import android.content.Context;

import com.pingan.carowner.lib.extra.http.PayPageConfig;

/**
 * 发出请求（即 {@link RequestManager#execute(Context, BaseRequest)}）。
 */
public class RequestExecutor {
	private static RequestExecutor instance;

	public static synchronized RequestExecutor getInstance() {
		if (instance == null) {
			instance = new RequestExecutor();
		}
		return instance;
	}

	public PayPageConfig execute(Context context, BaseRequest request) {
		return RequestManager.getInstance().execute(context, request);
	}
}
