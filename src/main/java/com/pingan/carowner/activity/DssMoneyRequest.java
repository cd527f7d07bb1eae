package com.pingan.carowner.activity;

import android.app.Activity;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 理赔进度：查询定损信息（carlist[carId, feeAgreed, estimatePhoneNo, estimateRealName, carMark]），交给 {@link ClaimListDetalActivity#parseCarListResult}。
 * 参数与出错处理同 {@link ClaimCertRequest}。
 */
public class DssMoneyRequest extends ClaimCertRequest {

	public DssMoneyRequest(ClaimListDetalActivity activity, Activity context, String reportId) {
		super(activity, context, reportId);
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_CLAIMCARLISTS;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseCarListResult(json.toString());
	}
}
