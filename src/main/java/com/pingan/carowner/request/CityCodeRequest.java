package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;

/**
 * 按城市名 (cityName) 查城市编码，应答全文交给 handleResponse。
 */
public abstract class CityCodeRequest extends HttpRequest {

	public CityCodeRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CITYCODE;
	}
}
