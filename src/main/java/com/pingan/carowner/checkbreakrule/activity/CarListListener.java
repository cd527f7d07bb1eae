package com.pingan.carowner.checkbreakrule.activity;

import com.pingan.carowner.lib.util.ListenerRegistry;

/**
 * 违章结果页去“我的车辆”删车后：车辆列表变了就重新查询当前车辆的违章。
 */
class CarListListener implements ListenerRegistry.Listener {

	private final WeiZhangResultActivity activity;

	CarListListener(WeiZhangResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCarListChanged() {
		if (!activity.isFinishing()) {
			activity.queryPenalties();
		}
	}
}
