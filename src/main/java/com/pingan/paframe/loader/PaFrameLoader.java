package com.pingan.paframe.loader;

import android.content.Context;

import com.pingan.paframe.FrameInitializer;
import com.pingan.paframe.PAFrameConfig;
import com.pingan.paframe.core.callback.PaFrameCallback;
import com.pingan.paframe.util.http.HttpHelper;
import com.pingan.paframe.util.log.PALog;

/**
 * 框架加载器：prepare 在框架未初始化时用调用方的上下文初始化，start 检查网络接入方式.
 */
public class PaFrameLoader {

	private static final String TAG = "PaFrameLoader";
	private final PaFrameCallback callback;

	public PaFrameLoader(PaFrameCallback callback) {
		this.callback = callback;
	}

	public void prepare() {
		if (PAFrameConfig.getContext() == null && callback instanceof Context) {
			FrameInitializer.init((Context) callback);
		}
	}

	public void start() {
		HttpHelper.checkAPN();
		PALog.d(TAG, "frame started, apn proxy: " + HttpHelper.USE_APN);
	}
}
