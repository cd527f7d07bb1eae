package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 一键添加推荐的投保车辆 (addCarInfo)，成功时结束添加流程。
 */
public class RecommendCarAddRequest extends AddCarBaseRequest {

	private final String carNo;
	private final String frameNo;
	private final String engineNo;

	public RecommendCarAddRequest(Context context, CarListRecommendActivity activity, String carNo, String frameNo,
			String engineNo, String resultCarNo, String resultFrameNo, String resultEngineNo) {
		super(context, activity);
		this.carNo = resultCarNo;
		this.frameNo = resultFrameNo;
		this.engineNo = resultEngineNo;
		fields().put("carNo", carNo);
		fields().put("frameNo", frameNo);
		fields().put("engineNo", engineNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_CARINFO;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return true;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		finishAddCar(json, carNo, frameNo, engineNo);
	}
}
