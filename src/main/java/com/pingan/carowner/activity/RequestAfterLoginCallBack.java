package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 登录后取用户基本信息并保存。
 */
public class RequestAfterLoginCallBack extends BaseRequest {

	private final CommonRegisterAndLoginActivity activity;

	public RequestAfterLoginCallBack(Context context, CommonRegisterAndLoginActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_BASEINFO + UserSession.getInstance(context).getUserId();
	}

	@Override
	public void onSuccess(JSONObject json) {
		DataDealUtils.initBaseData(context, json.toString());
	}
}
