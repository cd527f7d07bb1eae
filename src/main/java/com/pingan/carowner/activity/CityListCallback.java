package com.pingan.carowner.activity;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 活动城市选择页：取用户常用城市与所在城市的特殊热门城市，存下后刷新热门城市。
 */
public class CityListCallback extends BaseRequest {

	private final ChooseCityActivityForPromotion activity;

	public CityListCallback(Context context, ChooseCityActivityForPromotion activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("cityName", BitmapLoader.getCachedCurrentCity());
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/common/getHotCityList.json";
	}

	/** userCities 为用户的常用城市，hotCities 为所在城市的热门城市，均以逗号分隔 */
	@Override
	public void onSuccess(JSONObject json) {
		JSONObject result = json.optJSONObject("resultStr");
		if (result == null) {
			return;
		}
		String userId = UserSession.getInstance(context).getUserId();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(userId + "_" + AppConfig.KEY_HOT_CITIES, result.optString("userCities")).commit();
		UserSession.putString(context, BitmapLoader.getCachedCurrentCity() + "_" + AppConfig.KEY_SPECIAL_CITIES, result.optString("hotCities"));
		activity.initHotCities();
	}
}
