package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 查询万里通绑定状态（baseInfo.authwltStatus），按用户缓存后更新“花积分/绑定万里通”按钮。
 */
public class AuthStatusCallback extends BaseRequest {

	private final MyPaScoreDetailActivity activity;

	public AuthStatusCallback(MyPaScoreDetailActivity activity) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_Account_set;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		JSONObject baseInfo = json.optJSONObject("baseInfo");
		String authStatus = baseInfo == null ? "" : baseInfo.optString("authwltStatus", "");
		// 按用户缓存万里通绑定状态，"Y" 为已绑定
		UserSession.getInstance(context).getPreferences().edit()
				.putString("authWltStatus_" + activity.userId, "Y".equalsIgnoreCase(authStatus) ? "Y" : "N").commit();
		activity.updateUseButton();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
	}
}
