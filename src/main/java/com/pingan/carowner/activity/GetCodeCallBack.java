package com.pingan.carowner.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * 登录页获取短信验证码：成功时保存验证码凭证 access_token 并开始倒计时（语音验证码见 {@link VoiceCodeCallBack}）。
 */
public class GetCodeCallBack extends BaseRequest {

	final CommonRegisterAndLoginActivity activity;
	/** 服务器没有给出 error_msg 时的提示 */
	private final String failText;

	public GetCodeCallBack(Context context, CommonRegisterAndLoginActivity activity, String phone) {
		this(context, activity, phone, "获取验证码失败，请稍后再试");
	}

	GetCodeCallBack(Context context, CommonRegisterAndLoginActivity activity, String phone, String failText) {
		super(context);
		this.activity = activity;
		this.failText = failText;
		getParams().put("mobilePhone", phone);
	}

	@Override
	public String getUrl() {
		return Constants.Register_Login_GetCode;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("1".equals(json.optString("resultCode"))) {
			activity.codeToken = json.optString("access_token");
			activity.startCountdown();
			onCodeSent();
		} else {
			activity.errorTip.setVisibility(View.VISIBLE);
			activity.errorTip.setText(json.optString("error_msg", failText));
		}
	}

	/** 验证码已发出、倒计时已开始后的其余步骤 */
	void onCodeSent() {
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissWaiting();
		activity.errorTip.setVisibility(View.VISIBLE);
		activity.errorTip.setText(R.string.error_net);
	}
}
