package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 免赔补偿详情（resultCode Y, noPayAmount, thirdNoPayAmount, dutyCoefficient），交给 {@link ClaimFranchiseDetailActivity#handleFreePayResponse}。
 */
public class FreePayCallback extends BaseRequest {

	private final ClaimFranchiseDetailActivity activity;

	public FreePayCallback(Context context, ClaimFranchiseDetailActivity activity, String reportId) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("reportId", reportId);
	}

	@Override
	public String getUrl() {
		return Constants.URL_FRANCHISE_DETAIL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.handleFreePayResponse(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
