package com.pingan.carowner.oneacount.ui.activity;

import android.widget.Toast;

import com.pingan.carowner.oneacount.api.InvitationApi;

import org.json.JSONObject;

/**
 * 绑定邀请码的结果：成功进入已绑定页面，失败提示原因。
 */
class BindCallback implements InvitationApi.Callback {

	private final BindInvitationCodeActivity activity;

	BindCallback(BindInvitationCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.dismissProgress();
		Toast.makeText(activity, "邀请码绑定成功", Toast.LENGTH_SHORT).show();
		activity.openBoundActivity();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
