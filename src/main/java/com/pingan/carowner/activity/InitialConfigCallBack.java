package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 登录后取客户端配置（非 WIFI 下是否上传崩溃日志）。
 */
public class InitialConfigCallBack extends BaseRequest {

	private final CommonRegisterAndLoginActivity activity;

	public InitialConfigCallBack(Context context, CommonRegisterAndLoginActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/common/getInitialConfig.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		JSONObject config = json.optJSONObject("resultStr");
		if (config != null) {
			// 非 WIFI 下是否也上传崩溃日志，首页启动时读取
			UserSession.getInstance(context).getPreferences().edit()
					.putBoolean("crashAllUpload", "1".equals(config.optString("crashAllUpload"))).commit();
		}
	}
}
