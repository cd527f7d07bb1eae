package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 自助查勘定损单明细（resultCode, reportId, factoryName, feeAgreed, feelist[]），交给 {@link ClaimSelfHelpLoseDetailActivity#parseDetail}。
 */
public class LostDetailCallback extends BaseRequest {

	private final ClaimSelfHelpLoseDetailActivity activity;
	private final String reportId;

	public LostDetailCallback(Context context, ClaimSelfHelpLoseDetailActivity activity, String carId, String reportId) {
		super(context);
		this.activity = activity;
		this.reportId = reportId;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("carId", carId);
		getParams().put("reportId", reportId);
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
		activity.parseDetail(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
