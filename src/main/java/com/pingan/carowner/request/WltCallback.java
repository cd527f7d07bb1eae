package com.pingan.carowner.request;

import android.content.Context;

import com.pingan.carowner.common.Constants;

/**
 * 绑定万里通前取绑定页面的参数 (toBindMiles：resultCode 为绑定页面地址的参数)。
 */
public abstract class WltCallback extends DialogRequest {

	public WltCallback(Context context) {
		super(context);
		fields().put("aopsID", aopsId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_get_wlt_str;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	protected void onResult(String body) {
		getWltSuccess(body);
	}

	public abstract void getWltSuccess(String result);
}
