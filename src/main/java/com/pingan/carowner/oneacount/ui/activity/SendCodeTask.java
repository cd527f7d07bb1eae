package com.pingan.carowner.oneacount.ui.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.oneacount.ui.presenter.LoginDataManager;

import org.json.JSONObject;

/**
 * 用自动读取到的短信验证码登录 (validateLoginDynamicCode)，成功时保存登录结果并回到调用方。
 */
class SendCodeTask extends BaseRequest {

	private final LoginDialogActivity activity;
	private final String phone;

	SendCodeTask(Context context, LoginDialogActivity activity, String phone, String channelCode, String code,
			String sessionKey) {
		super(context);
		this.activity = activity;
		this.phone = phone;
		getParams().put("mobilePhone", phone == null ? "" : phone);
		getParams().put("dynamicCode", code);
		getParams().put("access_token", sessionKey == null ? LoginDataManager.getInstance().getAccessToken()
				: sessionKey);
		if (channelCode != null && channelCode.length() > 0) {
			getParams().put("channelCode", channelCode);
		}
	}

	@Override
	public String getUrl() {
		return Constants.URL_LOGIN_MSGCODE;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String aopsId = json.optString("aopsID");
		if (aopsId.length() == 0 || json.has("error_code")) {
			activity.showLoginFailed();
			return;
		}
		LoginDataManager.saveLogin(activity, aopsId, json.optString("access_token"), phone);
		activity.onLoginSuccess(aopsId);
	}

	@Override
	public void onFailure(int code, String message) {
		activity.showLoginFailed();
	}
}
