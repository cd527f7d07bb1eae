package com.pingan.carowner.activity;

import android.text.format.DateUtils;

/**
 * 获取验证码后在工作线程上排定自动提交（消息 1101）。
 */
public class CodeCheckRunnable implements Runnable {

	private final CommonRegisterAndLoginActivity activity;

	public CodeCheckRunnable(CommonRegisterAndLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 获取验证码后的等待：验证码有效期内未提交时，自动提交已输入的验证码，未输入则提示“收不到验证码”
		activity.requestCount++;
		activity.handler.sendEmptyMessageDelayed(1101, DateUtils.MINUTE_IN_MILLIS);
	}
}
