package com.pingan.carowner.activity;

/**
 * 列表刷新完成后滚到最新一条。
 */
public class ScrollDelayedTask implements Runnable {

	private final ClaimLossCertyChatAcitivty activity;

	public ScrollDelayedTask(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollToLatest();
	}
}
