package com.pingan.carowner.checkbreakrule.activity;

import com.pingan.carowner.lib.util.ListenerRegistry;

/**
 * 查违章车辆列表去“我的车辆”删车后：重新显示绑定的车辆。
 */
class UnbindCarCallback implements ListenerRegistry.Listener {

	private final WeiZhangCarListActivity activity;

	UnbindCarCallback(WeiZhangCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCarListChanged() {
		if (!activity.isFinishing()) {
			activity.refreshCarList();
		}
	}
}
