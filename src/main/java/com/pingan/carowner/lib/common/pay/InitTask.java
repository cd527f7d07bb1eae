package com.pingan.carowner.lib.common.pay;

/**
 * 每 3 秒查询一次支付结果，最多 4 次；结果已定时停止。
 */
public class InitTask implements Runnable {
	private static final int MAX_POLLS = 4;
	private static final long INTERVAL = 3000;
	private final PayFinishActivity activity;

	public InitTask(PayFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.keepPolling && activity.pollCount < MAX_POLLS) {
				activity.handler.sendEmptyMessage(1);
				activity.pollCount++;
				Thread.sleep(INTERVAL);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
