package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 车牌号校验 (addCarValidate)：通过时按 resultData.carValidate 继续（"106" 需验证身份，
 * 否则去填写车架号、发动机号）；resultCode 为 "106" 表示添加的车辆已达上限，也去验证身份。
 */
public class PlateVerifyRequest extends AddCarBaseRequest {

	private final AddCarActivity activity;

	public PlateVerifyRequest(Context context, AddCarActivity activity, String carNo, String frameNo,
			String engineNo) {
		super(context, activity);
		this.activity = activity;
		fields().put("carNo", carNo);
		fields().put("frameNo", frameNo);
		fields().put("engineNo", engineNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_CAR;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		JSONObject data = json.optJSONObject("resultData");
		String carValidate = "";
		if (data != null) {
			carValidate = data.optString("carValidate");
			if (data.optString("frameNo").length() > 0) {
				activity.frameNo = data.optString("frameNo");
			}
			if (data.optString("engineNo").length() > 0) {
				activity.engineNo = data.optString("engineNo");
			}
			activity.vehicleCode = data.optString("vehicleCode");
		}
		activity.submitCarInfo(BitmapLoader.getAopsId(), carValidate);
	}

	@Override
	protected void onResultFailed(JSONObject json) {
		if ("106".equals(json.optString("resultCode"))) {
			activity.submitCarInfo(BitmapLoader.getAopsId(), "106");
		} else {
			super.onResultFailed(json);
		}
	}
}
