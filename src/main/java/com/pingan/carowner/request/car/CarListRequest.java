package com.pingan.carowner.request.car;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.request.DialogRequest;

/**
 * 取当前用户的车辆列表 (carList：resultStr[])。
 */
public abstract class CarListRequest extends DialogRequest {

	public CarListRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CARLIST + aopsId();
	}

	@Override
	protected void onResult(String body) {
		getCarListSuccess(body);
	}

	public abstract void getCarListSuccess(String responseContent);
}
