package com.pingan.carowner.checkbreakrule;

import android.content.Context;

import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.request.car.CarListRequest;

/**
 * 从服务器取当前用户的车辆列表存入本地，再让车辆列表页面按本地车辆重新显示。
 */
class CarListCallback extends CarListRequest {

	private final BreakRuleCarListActivity activity;

	CarListCallback(Context context, BreakRuleCarListActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return false;
	}

	@Override
	public void getCarListSuccess(String responseContent) {
		if (AddCarHelper.parseCarList(context, responseContent) != null && !activity.isFinishing()) {
			activity.selectedIndex = 0;
			activity.loadCars();
		}
	}
}
