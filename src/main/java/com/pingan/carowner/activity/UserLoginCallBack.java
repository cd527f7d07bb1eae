package com.pingan.carowner.activity;

import android.content.Context;

/**
 * 以一账通会员号绑定的手机号和验证码登录：同 {@link RegisterAndLoginCallBack}，另带会员号 memberId。
 */
public class UserLoginCallBack extends RegisterAndLoginCallBack {

	public UserLoginCallBack(Context context, CommonRegisterAndLoginActivity activity, String phone, String codeToken, String code, String memberKey, String memberId) {
		super(context, activity, phone, codeToken, code, memberKey);
		getParams().put("memberId", memberId == null ? "" : memberId);
	}
}
