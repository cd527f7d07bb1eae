package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 提交车牌号、车架号、发动机号添加车辆 (addCarInfo)，应答交给 AddCarInfoActivity.handleAddCarResult。
 */
public class AddCarRequest extends AddCarBaseRequest {

	private final AddCarInfoActivity activity;
	private final String resultFrameNo;
	private final String resultEngineNo;

	public AddCarRequest(Context context, AddCarInfoActivity activity, String carNo, String frameNo,
			String engineNo, String resultFrameNo, String resultEngineNo) {
		super(context, activity);
		this.activity = activity;
		this.resultFrameNo = resultFrameNo;
		this.resultEngineNo = resultEngineNo;
		fields().put("carNo", carNo);
		fields().put("frameNo", frameNo);
		fields().put("engineNo", engineNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_CARINFO;
	}

	@Override
	protected void onResult(String body) {
		activity.handleAddCarResult(body, resultFrameNo, resultEngineNo);
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		activity.handleAddCarResult(body, resultFrameNo, resultEngineNo);
	}
}
