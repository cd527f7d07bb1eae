package com.pingan.carowner.activity;

import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.api.InvitationApi;

import org.json.JSONObject;

/**
 * 启动时读取一账通邀请码信息（已登录时），存入偏好设置。
 */
public class SplashOneAccountCallback implements InvitationApi.Callback {

	private static final String TAG = "SplashOneAccountCallback";

	private final SplashActivity activity;

	public SplashOneAccountCallback(SplashActivity activity) {
		this.activity = activity;
	}

	/** 一账通邀请码信息：记下本用户是否已绑定邀请码及邀请码，个人中心据此打开绑定或已绑定页 */
	@Override
	public void onSuccess(JSONObject result) {
		UserSession.putString(activity, InvitationApi.KEY_INVITATION_CODE, result.optString("invitationCode"));
		UserSession.putString(activity, InvitationApi.KEY_INVITATION_BOUND, result.optString("isBound", "N"));
	}

	@Override
	public void onFailure(int code, String message) {
		LogUtil.log(TAG, "InvitationApi.load failed " + code + " " + message);
	}
}
