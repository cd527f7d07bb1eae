package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 添加未上牌的车辆（车架号、发动机号）(addCarInfo)，成功时结束添加流程。
 */
public class NoPlateCarAddRequest extends AddCarBaseRequest {

	private final String carNo;
	private final String frameNo;
	private final String engineNo;

	public NoPlateCarAddRequest(Context context, NoPlateCarAddActivity activity, String carNo, String frameNo,
			String engineNo) {
		super(context, activity);
		this.carNo = carNo == null ? "" : carNo;
		this.frameNo = frameNo;
		this.engineNo = engineNo;
		fields().put("carNo", this.carNo);
		fields().put("frameNo", frameNo == null ? "" : frameNo);
		fields().put("engineNo", engineNo == null ? "" : engineNo);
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
