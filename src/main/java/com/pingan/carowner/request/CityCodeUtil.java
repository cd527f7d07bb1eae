package com.pingan.carowner.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修理厂服务开通城市的城市编码表：从服务器取一次 {resultStr:[{cityName, cityCode}]} 存在本地，
 * 按城市名查编码。
 */
public class CityCodeUtil {

	/** 修理厂服务开通的城市 */
	public static final String URL_SHOP_CITIES = Constants.HOST + "do/app/repairShop/cityList.json";

	private static final String PREFS = "repair_shop_city_code";
	private static boolean loading;

	/**
	 * 城市编码，该城市没有开通或编码表还没取到时返回 null（同时在后台去取）
	 */
	public static String getCodeByName(Context context, String cityName) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getAll().isEmpty()) {
			load(context.getApplicationContext());
			return null;
		}
		return prefs.getString(normalize(cityName), null);
	}

	/** "深圳市" 与 "深圳" 视为同一城市 */
	private static String normalize(String cityName) {
		if (cityName == null) {
			return "";
		}
		String name = cityName.trim();
		return name.endsWith("市") && name.length() > 1 ? name.substring(0, name.length() - 1) : name;
	}

	/**
	 * 从服务器取开通城市列表并保存
	 */
	public static synchronized void load(final Context context) {
		if (loading) {
			return;
		}
		loading = true;
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			@Override
			public String getUrl() {
				return URL_SHOP_CITIES;
			}

			@Override
			public void onSuccess(JSONObject json) {
				loading = false;
				JSONArray array = json.optJSONArray("resultStr");
				if (array == null) {
					return;
				}
				SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
				editor.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject city = array.optJSONObject(i);
					if (city != null) {
						editor.putString(normalize(city.optString("cityName")), city.optString("cityCode"));
					}
				}
				editor.commit();
			}

			@Override
			public void onFailure(int code, String message) {
				loading = false;
			}
		});
	}
}
