package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 补全车辆信息（完整的车架号和发动机号）后添加车辆 (addCarInfo)，成功时结束添加流程。
 */
public class CompleteCarInfoRequest extends AddCarBaseRequest {

	private final String carNo;
	private final String frameNo;
	private final String engineNo;

	public CompleteCarInfoRequest(Context context, CarFrameVerifyActivity activity, String carNo, String frameNo,
			String engineNo, boolean ignoreVerify, String resultCarNo, String resultFrameNo, String resultEngineNo) {
		super(context, activity);
		this.carNo = resultCarNo;
		this.frameNo = resultFrameNo;
		this.engineNo = resultEngineNo;
		fields().put("carNo", carNo);
		fields().put("frameNo", frameNo);
		fields().put("engineNo", engineNo);
		fields().put("ignoreVerify", ignoreVerify ? "Y" : "N");
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_CARINFO;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		finishAddCar(json, carNo, frameNo, engineNo);
	}
}
