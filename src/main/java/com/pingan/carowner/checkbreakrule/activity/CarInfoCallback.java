package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;

import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.request.car.CarListRequest;

/**
 * 绑定车辆页面打开时取当前用户的车辆列表存入本地，绑定时按它判断车辆是否已添加、是否超出上限。
 */
class CarInfoCallback extends CarListRequest {

	private final CarBindActivity activity;

	CarInfoCallback(Context context, CarBindActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return false;
	}

	@Override
	public void getCarListSuccess(String responseContent) {
		AddCarHelper.parseCarList(activity, responseContent);
	}
}
