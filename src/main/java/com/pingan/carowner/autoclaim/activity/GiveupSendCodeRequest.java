package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 向手机发送放弃索赔的短信验证码，记下收到验证码的号码。
 */
public class GiveupSendCodeRequest extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/giveupSendCode.json";

	private final ClaimGiveupVerifyActivity activity;
	private final String phone;

	public GiveupSendCodeRequest(Context context, ClaimGiveupVerifyActivity activity, String reportNo, String phone) {
		super(context, URL, reportNo);
		this.activity = activity;
		this.phone = phone;
		getParams().put("phone", phone == null ? "" : phone);
	}

	@Override
	void onResult(JSONObject json) {
		activity.lastPhone = phone;
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		activity.showNotice(error);
	}
}
