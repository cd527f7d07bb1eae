package com.pingan.carowner.autoclaim.activity;

import android.view.View;

/**
 * 发送验证码 15 秒后显示"收不到验证码"的入口。
 */
public class GiveupCodeTimeoutTask implements Runnable {

	private final ClaimGiveupVerifyActivity activity;

	public GiveupCodeTimeoutTask(ClaimGiveupVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.unReceivedText.setVisibility(View.VISIBLE);
		}
	}
}
