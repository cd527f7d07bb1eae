package com.pingan.carowner.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.util.DeviceInfoUtil;

import org.json.JSONObject;

/**
 * 以一账通会员号绑定的手机号和验证码登录，成功后交给 {@link CommonRegisterAndLoginActivity#onLoginSuccess}。
 */
public class UserLoginCallBack extends BaseRequest {

	private final CommonRegisterAndLoginActivity activity;
	private final String code;

	public UserLoginCallBack(Context context, CommonRegisterAndLoginActivity activity, String phone, String codeToken, String code, String memberKey, String memberId) {
		super(context);
		this.activity = activity;
		this.code = code;
		getParams().put("mobilePhone", phone);
		getParams().put("dynamicCode", code);
		getParams().put("access_token", codeToken);
		getParams().put("memberKey", memberKey == null ? "" : memberKey);
		getParams().put("equipmentNo", DeviceInfoUtil.getDeviceId(context));
		getParams().put("versionNo", DeviceInfoUtil.getVersionName(context));
		getParams().put("downloadSource", DeviceInfoUtil.getChannel(context));
		getParams().put("memberId", memberId == null ? "" : memberId);
	}

	@Override
	public String getUrl() {
		return Constants.Register_Login;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissWaiting();
		if (json.has("error_code")) {
			activity.errorTip.setVisibility(View.VISIBLE);
			activity.errorTip.setText(json.optString("error_msg", "验证码错误"));
		} else {
			UserSession.getInstance(context).setToken(json.optString("access_token"));
			activity.onLoginSuccess(json.optString("aopsID"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissWaiting();
		activity.errorTip.setVisibility(View.VISIBLE);
		activity.errorTip.setText(R.string.error_net);
	}
}
