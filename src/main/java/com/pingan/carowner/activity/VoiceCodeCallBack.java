package com.pingan.carowner.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 登录页“收不到验证码”：改以语音电话获取验证码。
 */
public class VoiceCodeCallBack extends BaseRequest {

	private final CommonRegisterAndLoginActivity activity;

	public VoiceCodeCallBack(Context context, CommonRegisterAndLoginActivity activity, String phone) {
		super(context);
		this.activity = activity;
		getParams().put("mobilePhone", phone);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/login/getRegisterAndLoginVoiceCode.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("1".equals(json.optString("resultCode"))) {
			activity.codeToken = json.optString("access_token");
			activity.codeRequested = true;
			activity.unReceivedView.setVisibility(View.GONE);
			activity.startCountdown();
			BitmapLoader.showToast(activity, "请注意接听语音验证码来电");
		} else {
			activity.errorTip.setVisibility(View.VISIBLE);
			activity.errorTip.setText(json.optString("error_msg", "获取语音验证码失败，请稍后再试"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissWaiting();
		activity.errorTip.setVisibility(View.VISIBLE);
		activity.errorTip.setText(R.string.error_net);
	}
}
