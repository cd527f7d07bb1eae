package com.pingan.paframe;

import android.content.Context;

/**
 * 框架配置：保存应用上下文，供网络模块读取设置.
 */
public class PAFrameConfig {

	private static Context context;

	public static void config(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}
}
