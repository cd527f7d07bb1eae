package com.pingan.carowner.activity;

import android.view.View;

/**
 * 我的订单编辑状态下的“全部标记/全部取消”。
 */
public class SelectAllListener implements View.OnClickListener {

	private final MyPaOrderFormActivity activity;

	public SelectAllListener(MyPaOrderFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("全部取消".equals(activity.selectAllButton.getText().toString())) {
			activity.deselectAll();
		} else {
			activity.selectAll();
		}
		activity.orderAdapter.notifyDataSetChanged();
	}
}
