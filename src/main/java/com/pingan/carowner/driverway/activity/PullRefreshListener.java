package com.pingan.carowner.driverway.activity;

import android.widget.ScrollView;

import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 首页下拉刷新
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final DriverMainActivity activity;

	PullRefreshListener(DriverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull refresh reloads the first page, the daily tasks and the analysis together.
		activity.dataPolicy.getFirstPageInfo(false, activity);
		activity.dataPolicy.taskDaily();
		activity.startAnalyse();
	}
}
