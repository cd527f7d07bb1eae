package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 校验放弃索赔的短信验证码，通过后提交放弃决策。
 */
public class GiveupVerifyCodeRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/giveupVerifyCode.json";

	private final ClaimGiveupVerifyActivity activity;

	public GiveupVerifyCodeRequest(Context context, ClaimGiveupVerifyActivity activity, String reportNo, String phone, String code) {
		super(context);
		this.activity = activity;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
		getParams().put("phone", phone == null ? "" : phone);
		getParams().put("code", code);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.submitGiveup();
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.showNotice(error);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.showNotice(error);
	}
}
