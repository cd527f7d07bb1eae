package com.pingan.carowner.activity;

import android.widget.ScrollView;

import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 卡券包无券页下拉刷新：重新查询服务券。
 */
public class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private final ServiceTicketAvailableActivity activity;

	public ScrollRefreshListener(ServiceTicketAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.requestTickets();
	}
}
