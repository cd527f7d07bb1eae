package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.autoclaim.entity.CarInfo;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 报案页定位后加载: 用户可报案的车辆(cars)与当前区号下的区县代码(districts)，然后加载事故类型。
 * 应答 {"resultCode":"0","cars":[{driver_name,car_no,frame_no,engine_no,policy_id}],"districts":[{name,code}]}。
 */
public class CarListCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/carList.json";

	private final ClaimAutoReportActivity activity;

	public CarListCallback(Context context, ClaimAutoReportActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("area_code", activity.areaCode == null ? "" : activity.areaCode);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (!"0".equals(json.optString("resultCode"))) {
			activity.showNetworkError();
			return;
		}
		activity.carList = parseCars(json.optJSONArray("cars"));
		JSONArray districts = json.optJSONArray("districts");
		for (int i = 0; districts != null && i < districts.length(); i++) {
			JSONObject district = districts.optJSONObject(i);
			activity.districtCodes.put(district.optString("name") + "-" + activity.areaCode, district.optInt("code"));
		}
		activity.requestAccidentTypes();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.showNetworkError();
	}

	static ArrayList<CarInfo> parseCars(JSONArray cars) {
		ArrayList<CarInfo> list = new ArrayList<CarInfo>();
		for (int i = 0; cars != null && i < cars.length(); i++) {
			JSONObject car = cars.optJSONObject(i);
			CarInfo info = new CarInfo();
			info.setDriver_name(car.optString("driver_name"));
			info.setCar_no(car.optString("car_no"));
			info.setFrame_no(car.optString("frame_no"));
			info.setEngine_no(car.optString("engine_no"));
			info.setPolicy_id(car.optString("policy_id"));
			list.add(info);
		}
		return list;
	}
}
