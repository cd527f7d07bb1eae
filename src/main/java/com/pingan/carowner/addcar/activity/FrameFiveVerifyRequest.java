package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 用车架号后五位验证车辆 (validateByLastFrameNo)，通过时添加车辆并结束添加流程。
 */
public class FrameFiveVerifyRequest extends AddCarBaseRequest {

	private final CarFrameVerifyActivity activity;

	public FrameFiveVerifyRequest(Context context, CarFrameVerifyActivity activity, String fiveDigits) {
		super(context, activity);
		this.activity = activity;
		fields().put("carNo", activity.carNo == null ? "" : activity.carNo);
		fields().put("lastFrameNo", fiveDigits);
	}

	@Override
	public String getUrl() {
		return Constants.Send_carFrameverify_Url;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		JSONObject data = json.optJSONObject("resultData");
		JSONObject car = data == null ? null : data.optJSONObject("carInfo");
		finishAddCar(json, activity.carNo, car == null ? "" : car.optString("frameNo"),
				car == null ? "" : car.optString("engineNo"));
	}
}
