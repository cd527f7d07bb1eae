package com.pingan.carowner.lib.util;

import android.content.Context;

import com.pingan.carowner.util.LogRecoderManager;

/**
 * 首页创建时开始记录 logcat 日志（仅调试配置下），首页销毁时停止。
 */
public class AppStateHelper {

	public static void start(Context context) {
		LogRecoderManager.startLogReoder(context);
	}

	public static void stop(Context context) {
		LogRecoderManager.stopLogRecoder(context);
	}
}
