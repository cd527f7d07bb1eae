package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;

/**
 * 取打开一账通注册/登录页面所需的签名 {resultCode "00", timestamp, appId, signType, signature,
 * mamcAppId, paramType, withMobile}；type 为页面类型（"1" 注册）。
 */
public abstract class SignInfoRequest extends DialogRequest {

	/** 一账通页面签名 */
	public static final String URL_SIGN_INFO = Constants.HOST + "do/app/oneaccount/getSignInfo.json";

	public SignInfoRequest(Context context, String type) {
		super(context);
		fields().put("type", type == null ? "" : type);
		fields().put("aopsID", aopsId());
	}

	@Override
	public String getUrl() {
		return URL_SIGN_INFO;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	protected void onResult(String body) {
		getSignInfoSuccess(body);
	}

	public abstract void getSignInfoSuccess(String responseContent);
}
