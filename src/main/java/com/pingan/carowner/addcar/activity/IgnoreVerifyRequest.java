package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 跳过身份验证直接添加车辆 (addCarInfo, ignoreVerify=Y)，成功时结束添加流程。
 */
public class IgnoreVerifyRequest extends AddCarBaseRequest {

	private final String carNo;
	private final String frameNo;
	private final String engineNo;

	public IgnoreVerifyRequest(Context context, CarIdentityVerifyActivity activity, String carNo, String frameNo,
			String engineNo, boolean showDialog) {
		super(context, activity);
		this.carNo = carNo;
		this.frameNo = frameNo == null ? "" : frameNo;
		this.engineNo = engineNo == null ? "" : engineNo;
		fields().put("carNo", carNo == null ? "" : carNo);
		fields().put("frameNo", this.frameNo);
		fields().put("engineNo", this.engineNo);
		fields().put("ignoreVerify", "Y");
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
