package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 已有车辆重新验证身份 (refreshCarValidateIdentify：车辆ID、证件号后六位)，通过后进入验证成功页面。
 */
public class CarIdVerifyRequest extends AddCarBaseRequest {

	public CarIdVerifyRequest(Context context, RegisterCarVarifyActivity activity, String idCode, String carId) {
		super(context, activity);
		fields().put("idCardLastNum", idCode);
		fields().put("carID", carId == null ? "" : carId);
	}

	@Override
	public String getUrl() {
		return Constants.Refresh_Car_Verify;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		IdentityVerifyRequest.openSuccessPage(host, json);
	}
}
