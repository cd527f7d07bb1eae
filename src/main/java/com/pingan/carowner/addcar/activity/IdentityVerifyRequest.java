package com.pingan.carowner.addcar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.addcar.utils.RegisterCarVarifysuccess;
import com.pingan.carowner.common.Constants;

import org.json.JSONObject;

/**
 * 身份证后六位验证车辆。添加车辆时 (CarIdentityVerifyActivity：车牌号、证件号后六位、验证类型)
 * 用 validateIdentify，通过后结束添加流程；已有车辆的重新验证 (RegisterCarVarifyActivity：
 * 会话号、证件号后六位、车辆ID) 用 refreshCarValidateIdentify，通过后进入验证成功页面。
 */
public class IdentityVerifyRequest extends AddCarBaseRequest {

	private final boolean refresh;
	private final String carNo;

	public IdentityVerifyRequest(Context context, Activity activity, String first, String idCode, String third) {
		super(context, activity);
		refresh = activity instanceof RegisterCarVarifyActivity;
		fields().put("idCardLastNum", idCode);
		if (refresh) {
			carNo = "";
			fields().put("sessionId", first == null ? "" : first);
			fields().put("carID", third == null ? "" : third);
		} else {
			carNo = first;
			fields().put("carNo", first == null ? "" : first);
			fields().put("carValidate", third == null ? "" : third);
		}
	}

	@Override
	public String getUrl() {
		return refresh ? Constants.Refresh_Car_Verify : Constants.URL_CAR_USER_VARIFY;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		if (refresh) {
			openSuccessPage(host, json);
		} else {
			JSONObject data = json.optJSONObject("resultData");
			JSONObject car = data == null ? null : data.optJSONObject("carInfo");
			finishAddCar(json, carNo, car == null ? "" : car.optString("frameNo"),
					car == null ? "" : car.optString("engineNo"));
		}
	}

	/** 验证成功页面（显示赠送的积分） */
	static void openSuccessPage(Activity host, JSONObject json) {
		JSONObject data = json.optJSONObject("resultData");
		Intent intent = new Intent(host, RegisterCarVarifysuccess.class);
		intent.putExtra("points", data == null ? "" : data.optString("points"));
		host.startActivity(intent);
		host.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		host.finish();
	}
}
