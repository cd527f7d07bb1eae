package com.pingan.carowner.activity;

import android.widget.ScrollView;

import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 卡券包使用记录无券页下拉刷新：重新查询服务券。
 */
public class ScrollRefreshListener2 implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private final ServiceTicketNotAvailableActivity activity;

	public ScrollRefreshListener2(ServiceTicketNotAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.requestTickets();
	}
}
