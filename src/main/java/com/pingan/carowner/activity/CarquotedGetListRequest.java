package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.CarquotedCityBean;
import com.pingan.carowner.entity.CarquotedYearListBean;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车价评估：取该车型可评估的城市与可选的入手年份。
 */
public class CarquotedGetListRequest extends BaseRequest {

	private final PAHaoCheCarquoteDetailActivity activity;
	private final String trimId;

	public CarquotedGetListRequest(Context context, PAHaoCheCarquoteDetailActivity activity, String trimId) {
		super(context);
		this.activity = activity;
		this.trimId = trimId;
		getParams().put("trimId", trimId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/haoche/getQuoteCondition.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		// data.cityList[{key, value}] 可评估城市，data.yearList[{trimId, scnf, rsnf}] 生产年份与可选入手年份
		JSONObject data = json.optJSONObject("data");
		if (data == null) {
			return;
		}
		JSONArray cities = data.optJSONArray("cityList");
		activity.cityList.clear();
		for (int i = 0; cities != null && i < cities.length(); i++) {
			JSONObject c = cities.optJSONObject(i);
			CarquotedCityBean city = new CarquotedCityBean();
			city.setKey(c.optString("key"));
			city.setValue(c.optString("value"));
			activity.cityList.add(city);
		}
		JSONArray yearArray = data.optJSONArray("yearList");
		activity.yearList.clear();
		List<Object> buyYears = new ArrayList<Object>();
		for (int i = 0; yearArray != null && i < yearArray.length(); i++) {
			JSONObject y = yearArray.optJSONObject(i);
			CarquotedYearListBean year = new CarquotedYearListBean();
			year.setTrimId(y.optString("trimId"));
			year.setScnf(y.optString("scnf"));
			year.setRsnf(y.optString("rsnf"));
			activity.yearList.add(year);
			buyYears.add(year.getRsnf());
		}
		activity.years = buyYears.toArray();
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, "网络不可用");
	}
}
