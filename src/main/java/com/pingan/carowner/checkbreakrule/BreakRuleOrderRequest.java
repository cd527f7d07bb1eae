package com.pingan.carowner.checkbreakrule;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

import org.json.JSONObject;

/**
 * 提交违章代办订单（URL_ADD_BREAKRULEORDER：aopsID, carNo, amerceOrderList 及已填的发票寄送信息）：
 * 应答交给页面的 handleResult（resultCode 000 时去支付）。
 */
class BreakRuleOrderRequest extends BaseRequest {

	private final BreakRuleCostActivity activity;

	BreakRuleOrderRequest(BreakRuleCostActivity activity, String carNum, String requestJson) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", BitmapLoader.getAopsId());
		getParams().put("carNo", carNum == null ? "" : carNum);
		getParams().put("amerceOrderList", requestJson);
		putIfSet("invoiceHead", BreakRuleCostActivity.invoiceHead);
		putIfSet("invoiceAddress", BreakRuleCostActivity.invoiceAddress);
		putIfSet("invoiceCode", BreakRuleCostActivity.invoiceCode);
		putIfSet("invoiceName", BreakRuleCostActivity.invoiceName);
		putIfSet("invoicePhone", BreakRuleCostActivity.invoicePhone);
	}

	private void putIfSet(String key, String value) {
		if (value != null && value.length() > 0) {
			getParams().put(key, value);
		}
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_BREAKRULEORDER;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissProgress();
		activity.handleResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
		BreakRuleNavigator.showMessage("网络不给力，请稍后再试", activity);
	}
}
