package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 定损单：查询配件、工时、物损、人伤明细（totalAmount, carLossDetails[], timeLossDetails[], proLossList[], perLossList[]），交给 {@link ClaimDssOrderDetailActivity#showDamageDetails}。
 */
public class FeeListCallback extends BaseRequest {

	private final ClaimDssOrderDetailActivity activity;

	public FeeListCallback(Context context, ClaimDssOrderDetailActivity activity, String carLicense, String reportNo) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("carMark", carLicense);
		getParams().put("reportId", reportNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_CLAIMLIST + "?pageType=getLossDetailNew";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.showDamageDetails(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
