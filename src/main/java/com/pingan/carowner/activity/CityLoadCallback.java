package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * 银行开户城市：按省份编码取城市（result[]），交给 {@link ClaimCityDetailActivity#parseCities} 存入数据库并显示。
 */
public class CityLoadCallback extends BaseRequest {

	private final ClaimCityDetailActivity activity;
	private final String provinceCode;

	public CityLoadCallback(Context context, ClaimCityDetailActivity activity, String provinceCode) {
		super(context);
		this.activity = activity;
		this.provinceCode = provinceCode;
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CITY_BYPROVINCECODE + "?code=" + provinceCode;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseCities(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
