package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * 按首页城市名查询城市代码(cityCode)，再请求推荐修理厂；查不到时沿用定位得到的区县代码。
 */
public class RequestCityCode extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/cityCode.json";

	private final RepairShopListActivity activity;

	public RequestCityCode(Context context, RepairShopListActivity activity, String cityName) {
		super(context);
		this.activity = activity;
		getParams().put("city_name", cityName == null ? "" : cityName);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.onCityCodeResult(json.toString());
		} else {
			activity.requestRecommendShops();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.requestRecommendShops();
	}
}
