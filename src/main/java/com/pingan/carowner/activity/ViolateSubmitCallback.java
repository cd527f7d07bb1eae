package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 违章缴费：先验证这些违章能否缴费（checkViolate），可以则提交订单，有重复订单则提示。
 */
public class ViolateSubmitCallback extends BaseRequest {

	private final MyPaOrderFormCostActivity activity;

	public ViolateSubmitCallback(MyPaOrderFormCostActivity activity, String orderId, String violateIds) {
		super(activity);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(activity).getUserId());
		getParams().put("orderNo", orderId);
		getParams().put("violateIdArray", violateIds);
	}

	@Override
	public String getUrl() {
		return Constants.URL_CHECK_VIOLATE;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		// 000 可以缴费，接着提交订单；001 有重复订单，提示查看
		String code = json.optString("code");
		if ("000".equals(code)) {
			activity.submitOrder();
		} else if ("001".equals(code)) {
			activity.showWarningDialog(json);
		} else {
			activity.dismissProgress();
			BitmapLoader.showToast(activity, json.optString("text", "订单验证失败"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.dismissProgress();
		BitmapLoader.showToast(activity, "网络不给力，请稍后再试");
	}
}
