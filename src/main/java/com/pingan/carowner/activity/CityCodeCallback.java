package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.CityCodeRequest;

/**
 * 附近修理厂：按城市名取城市编码，交给 {@link RepairShopNearActivity#handleCityCode}。
 */
public class CityCodeCallback extends CityCodeRequest {

	private final RepairShopNearActivity activity;

	public CityCodeCallback(Context context, RepairShopNearActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleResponse(String response) {
		activity.handleCityCode(response);
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.showLoadResult(error);
	}
}
