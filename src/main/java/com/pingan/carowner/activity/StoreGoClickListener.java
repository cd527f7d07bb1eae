package com.pingan.carowner.activity;

import android.view.View;

/**
 * 门店详情的“去这里”：打开到门店的路线。
 */
public class StoreGoClickListener implements View.OnClickListener {

	private final StoreDetailsActivity activity;

	public StoreGoClickListener(StoreDetailsActivity activity) {
		this.activity = activity;
	}

	/** 与点地址相同：打开到门店的路线 */
	@Override
	public void onClick(View v) {
		activity.onLocClick(v);
	}
}
