package com.pingan.carowner.activity;

import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.push.RequestCallback;

/**
 * 登录后把 aopsId 交给消息推送的结果，只记日志。
 */
public class AopsIdUpdateListener implements RequestCallback<String> {

	private static final String TAG = "AopsIdUpdateListener";

	private final CommonRegisterAndLoginActivity activity;

	public AopsIdUpdateListener(CommonRegisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(String result) {
		LogUtil.i(TAG, "msgpush: " + activity.getClass().getSimpleName() + " updateAopsId success " + result);
	}

	@Override
	public void failure(int statusCode) {
		LogUtil.i(TAG, "msgpush: " + activity.getClass().getSimpleName() + " updateAopsId failed " + statusCode);
	}
}
