package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取用户的车辆，列在救援信息页供选择。
 */
public class ReliefCarsCallback extends BaseRequest {

	private final ClaimCheckLossReliefCarNoActivity activity;

	public ReliefCarsCallback(ClaimCheckLossReliefCarNoActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CARLIST + UserSession.getInstance(activity).getUserId();
	}

	/** resultStr 为用户的车辆 [{carNo ...}] */
	@Override
	public void onSuccess(JSONObject json) {
		activity.hideLoading();
		JSONArray cars = json.optJSONArray("resultStr");
		activity.carNames.clear();
		for (int i = 0; cars != null && i < cars.length(); i++) {
			JSONObject car = cars.optJSONObject(i);
			if (car != null && car.optString("carNo").length() > 0) {
				activity.carNames.add(car.optString("carNo"));
			}
		}
		if (activity.carNames.isEmpty()) {
			activity.showWarningDialog("您还没有添加车辆");
		}
		activity.addCarItems();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.hideLoading();
		activity.showErrorDialog("");
	}
}
