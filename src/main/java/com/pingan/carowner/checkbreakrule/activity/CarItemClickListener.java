package com.pingan.carowner.checkbreakrule.activity;

import android.view.View;

import com.pingan.carowner.lib.util.ClickUtil;

/**
 * 点击绑定车辆列表的一辆车：打开该车的违章查询结果页。
 */
class CarItemClickListener implements View.OnClickListener {

	private final WeiZhangCarListActivity activity;
	private final int index;

	CarItemClickListener(WeiZhangCarListActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (!ClickUtil.isFastClick()) {
			activity.openResultPage(index);
		}
	}
}
