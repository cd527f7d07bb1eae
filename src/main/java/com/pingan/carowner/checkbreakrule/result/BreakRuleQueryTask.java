package com.pingan.carowner.checkbreakrule.result;

import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

import org.json.JSONObject;

/**
 * 结果页上的再次查询（CHECK_BREAK_RULE01，带车架号和发动机号，查询全部地区）：
 * 应答交给页面的 onQuerySuccess，失败交给 onQueryError。
 */
class BreakRuleQueryTask extends BaseRequest {

	private final BreakRuleResultActivity activity;

	BreakRuleQueryTask(BreakRuleResultActivity activity, String carLicenseNo) {
		super(activity);
		this.activity = activity;
		getParams().put("carNo", carLicenseNo == null ? "" : carLicenseNo);
		getParams().put("carType", "02");
		getParams().put("frameNo", activity.frameNo == null ? "" : activity.frameNo.toUpperCase());
		getParams().put("engineNo", activity.engineNo == null ? "" : activity.engineNo.toUpperCase());
		getParams().put("exInfo", "Y");
		getParams().put("queryType", "100");
		BreakRuleLogger.log("再次查询违章－－>" + getParams());
	}

	@Override
	public String getUrl() {
		return Constants.CHECK_BREAK_RULE01;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		BreakRuleNavigator.dismissProgress();
		activity.onQuerySuccess(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		BreakRuleNavigator.dismissProgress();
		activity.onQueryError(code);
	}
}
