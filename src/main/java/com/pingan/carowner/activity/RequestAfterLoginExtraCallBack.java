package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.checkbreakrule.BreakRuleSendAndGetMessage;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 登录后取用户车辆列表并保存，然后在后台检查各车是否有违章（同 MyBaseAction 载入车辆列表之后）。
 */
public class RequestAfterLoginExtraCallBack extends BaseRequest {

	private final CommonRegisterAndLoginActivity activity;

	public RequestAfterLoginExtraCallBack(Context context, CommonRegisterAndLoginActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CARLIST + UserSession.getInstance(context).getUserId();
	}

	@Override
	public void onSuccess(JSONObject json) {
		DataDealUtils.initCarData(context, json.toString());
		new BreakRuleSendAndGetMessage(context.getApplicationContext()).checkRuleAndWriteDb();
	}
}
