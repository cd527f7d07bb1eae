package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;

/**
 * 取当前用户的基本信息 (getBaseInfo：userSwitchInfo、extInfo、baseInfo)。
 */
public abstract class UserInfoRequest extends DialogRequest {

	public UserInfoRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_BASEINFO + aopsId();
	}

	@Override
	protected void onResult(String body) {
		getUserInfoSuccess(body);
	}

	public abstract void getUserInfoSuccess(String responseContent);
}
