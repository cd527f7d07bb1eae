package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.RmyWebviewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 一账通登录：取一账通登录页地址，在接得住登录回调 (native://YZTLoginController.loginCallBack) 的页面里打开。
 */
public class BillPassLoginCallBack extends BaseRequest {

	private final CommonRegisterAndLoginActivity activity;

	public BillPassLoginCallBack(Context context, CommonRegisterAndLoginActivity activity, String loginType) {
		super(context);
		this.activity = activity;
		getParams().put("loginType", loginType);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/login/getBillPassLoginUrl.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String url = json.optString("loginUrl");
		if ("0".equals(json.optString("resultCode")) && url.length() > 0) {
			Intent intent = new Intent(activity, RmyWebviewActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		} else {
			BitmapLoader.showToast(activity, json.optString("error_msg", "一账通登录暂不可用"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, activity.getString(R.string.error_net));
	}
}
