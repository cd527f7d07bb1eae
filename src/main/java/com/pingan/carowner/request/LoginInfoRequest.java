package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;

/**
 * 用一账通登录回调中的断言和签名 (3desAssert, 3desAssertSign) 换取登录信息
 * {resultCode "00", isBind, accessTicket, ssoTicket, sessionSecret, mamcId, aopsId, ...}。
 */
public abstract class LoginInfoRequest extends DialogRequest {

	/** 一账通登录 */
	public static final String URL_LOGIN_INFO = Constants.HOST + "do/app/oneaccount/login.json";

	public LoginInfoRequest(Context context, String assertion, String assertionSign) {
		super(context);
		fields().put("3desAssert", assertion == null ? "" : assertion);
		fields().put("3desAssertSign", assertionSign == null ? "" : assertionSign);
	}

	@Override
	public String getUrl() {
		return URL_LOGIN_INFO;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	protected void onResult(String body) {
		getLoginInfoSuccess(body);
	}

	public abstract void getLoginInfoSuccess(String responseContent);
}
