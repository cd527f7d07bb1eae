package com.pingan.carowner.activity;

import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.push.RequestCallback;

/**
 * 启动时向消息推送注册本机（登录用户或设备号）的结果，只记日志。
 */
public class SplashMsgPushListener implements RequestCallback<String> {

	private static final String TAG = "SplashMsgPushListener";

	private final SplashActivity activity;

	public SplashMsgPushListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(String result) {
		LogUtil.log(TAG, "msgpush: " + activity.getClass().getSimpleName() + " register success " + result);
	}

	@Override
	public void failure(int statusCode) {
		LogUtil.log(TAG, "msgpush: " + activity.getClass().getSimpleName() + " register failed " + statusCode);
	}
}
