package com.pingan.carowner.activity;

/**
 * 首页恢复显示后稍后执行：更新消息模板（消息跳转地址）。
 */
public class DelayedResumeTask implements Runnable {

	private final MainActivity activity;

	public DelayedResumeTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendInfomationAllModeRequest();
	}
}
