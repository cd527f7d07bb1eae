package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 定损单：查询费用清单（resultCode, reportId, factoryName, feeAgreed, carMark, feelist[]），交给 {@link ClaimDssOrderDetailActivity#onDetailResponse}。
 */
public class OrderDetailCallback extends BaseRequest {

	private final ClaimDssOrderDetailActivity activity;
	private final String reportId;

	public OrderDetailCallback(Context context, ClaimDssOrderDetailActivity activity, String caseTimes, String reportId, String deviceId, String clientInfo) {
		super(context);
		this.activity = activity;
		this.reportId = reportId;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("caseTimes", caseTimes);
		getParams().put("reportId", reportId);
		getParams().put("deviceId", deviceId);
		getParams().put("clientInfo", clientInfo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_LOSTORDER_DETAIL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onDetailResponse(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
