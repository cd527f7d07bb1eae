package com.pingan.carowner.activity;

/**
 * 下拉刷新稍后执行：重新查询车辆与案件。
 */
public class DelayedRefreshRunnable implements Runnable {

	private final ClaimListActivity activity;

	public DelayedRefreshRunnable(ClaimListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshFromCars();
	}
}
