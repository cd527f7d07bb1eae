package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;

/**
 * 取积分不可用的地区 {orgNames}。
 */
public abstract class IntegrationRequest extends DialogRequest {

	/** 积分不可用地区 */
	public static final String URL_INTEGRATION = Constants.HOST + "do/app/points/unsupportedOrgs.json";

	public IntegrationRequest(Context context) {
		super(context);
		fields().put("aopsID", aopsId());
	}

	@Override
	public String getUrl() {
		return URL_INTEGRATION;
	}

	@Override
	protected void onResult(String body) {
		getIntegration(body);
	}

	public abstract void getIntegration(String responseContent);
}
