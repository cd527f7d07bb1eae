package com.pingan.carowner.addcar.activity;

import android.app.Activity;
import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 添加车辆 (addCarInfo)：提交车牌号、车架号、发动机号；成功时以另给的三项 (result...) 结束添加流程。
 */
class AddCarInfoRequest extends AddCarBaseRequest {

	/** 结束添加流程时交出的车牌号、车架号、发动机号 */
	final String carNo;
	final String frameNo;
	final String engineNo;

	AddCarInfoRequest(Context context, Activity host, String carNo, String frameNo, String engineNo,
			String resultCarNo, String resultFrameNo, String resultEngineNo) {
		super(context, host);
		this.carNo = resultCarNo;
		this.frameNo = resultFrameNo;
		this.engineNo = resultEngineNo;
		fields().put("carNo", carNo);
		fields().put("frameNo", frameNo);
		fields().put("engineNo", engineNo);
	}

	static String orEmpty(String value) {
		return value == null ? "" : value;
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
