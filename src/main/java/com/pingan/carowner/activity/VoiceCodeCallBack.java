package com.pingan.carowner.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;

/**
 * 登录页“收不到验证码”：改以语音电话获取验证码，其余同 {@link GetCodeCallBack}。
 */
public class VoiceCodeCallBack extends GetCodeCallBack {

	public VoiceCodeCallBack(Context context, CommonRegisterAndLoginActivity activity, String phone) {
		super(context, activity, phone, "获取语音验证码失败，请稍后再试");
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/login/getRegisterAndLoginVoiceCode.json";
	}

	/** 已要过验证码，不再显示“收不到验证码” */
	@Override
	void onCodeSent() {
		activity.codeRequested = true;
		activity.unReceivedView.setVisibility(View.GONE);
		BitmapLoader.showToast(activity, "请注意接听语音验证码来电");
	}
}
