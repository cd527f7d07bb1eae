package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.session.SdkSessionStore;

import org.json.JSONObject;

/**
 * 为任意门取单点登录票据（ssoTicket, ssoId, accountMobile），存下后交给任意门。
 */
public class AnydoorLoginCallback extends BaseRequest {

	private final MainActivity activity;

	public AnydoorLoginCallback(Context context, MainActivity activity, String loginType) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("loginType", loginType);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/login/getSsoTicket.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			return;
		}
		// 单点登录票据交给任意门
		SdkSessionStore store = SdkSessionStore.getInstance(context);
		store.setSsoTicket(json.optString("ssoTicket"));
		store.setSsoId(json.optString("ssoId"));
		store.setAccountMobile(json.optString("accountMobile"));
		activity.getRYMCarcerInfo();
	}
}
