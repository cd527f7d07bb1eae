package com.pingan.paframe;

import android.content.Context;

import com.pingan.paframe.util.http.HttpHelper;

/**
 * 框架初始化：保存应用上下文并检查当前接入点是否要走代理.
 */
public class FrameInitializer {

	public static void init(Context context) {
		PAFrameConfig.config(context);
		HttpHelper.checkAPN();
	}
}
