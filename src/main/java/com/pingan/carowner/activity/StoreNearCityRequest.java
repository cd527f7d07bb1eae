package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.CityCodeRequest;

/**
 * 附近门店：按城市名取城市编码，交给 {@link StoreNearActivity#onCityResponse}。
 */
public class StoreNearCityRequest extends CityCodeRequest {

	private final StoreNearActivity activity;

	public StoreNearCityRequest(Context context, StoreNearActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleResponse(String response) {
		activity.onCityResponse(response);
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.showError(error);
	}
}
