package com.pingan.carowner.activity;

import android.app.Activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 理赔进度：查询案件所需单证，交给 {@link ClaimListDetalActivity#parseCertListResult}（定损信息见 {@link DssMoneyRequest}）。
 */
public class ClaimCertRequest extends BaseRequest {

	final ClaimListDetalActivity activity;

	public ClaimCertRequest(ClaimListDetalActivity activity, Activity context, String reportId) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("reportId", reportId);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CERTINFO;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseCertListResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
