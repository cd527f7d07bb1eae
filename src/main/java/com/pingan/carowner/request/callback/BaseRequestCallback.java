package com.pingan.carowner.request.callback;

import android.content.Context;

import com.pingan.carowner.request.car.CarListRequest;

/**
 * 刷新车辆列表的请求（下拉刷新用），应答交给 getCarListSuccess。
 */
public abstract class BaseRequestCallback extends CarListRequest {

	public BaseRequestCallback(Context context) {
		super(context);
	}
}
