package com.pingan.carowner.activity;

import android.widget.ScrollView;

import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;

/**
 * 加强保障页下拉：重新查询保单。
 */
public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	private final MyPaEnhanceInsuranceActivity activity;

	public PullRefreshListener(MyPaEnhanceInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.scrollView.onRefreshComplete();
		activity.loadData();
	}
}
