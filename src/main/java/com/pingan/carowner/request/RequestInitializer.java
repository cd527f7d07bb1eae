package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.lib.net.request.RequestManager;

/**
 * 启动时准备好网络请求（共用的 RequestManager）。
 */
public class RequestInitializer {

	public static void init(Context context) {
		RequestManager.init();
	}
}
