package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pingan.carowner.autoclaim.activity.ClaimAutoReportActivity;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 自助报案前核对登录状态（aops 校验），有效则打开自助报案。
 */
public class LoginRefreshCallback extends BaseRequest {

	private final ClaimListActivity activity;

	public LoginRefreshCallback(ClaimListActivity activity, Activity context) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return AppConfig.aopsUrl;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	/** 登录有效时开始自助报案，登录失效时交给登录页 */
	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			activity.startActivity(new Intent(activity, CommonRegisterAndLoginActivity.class));
		} else {
			ClaimAutoReportActivity.start(activity);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		Toast.makeText(activity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
