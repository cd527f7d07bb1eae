package com.pingan.carowner.util;

import com.pingan.carowner.common.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 手机号归属地查询（网络请求，须在后台线程调用）。
 */
public class MobileUtils {

	/** 手机号归属地：应答 {province, cityName} */
	public static final String URL_PHONE_CITY = Constants.HOST + "do/app/common/getCityByMobile.json";

	/**
	 * 归属地 "省份 城市"，查不到时返回 null
	 */
	public static String getMobileNoTrack(String mobile) {
		JSONObject json = query(mobile);
		if (json == null || json.optString("cityName").length() == 0) {
			return null;
		}
		return json.optString("province") + " " + json.optString("cityName");
	}

	/**
	 * 归属地城市，查不到时返回空串
	 */
	public static String getCity(String mobile) {
		JSONObject json = query(mobile);
		return json == null ? "" : json.optString("cityName");
	}

	private static JSONObject query(String mobile) {
		if (mobile == null || !mobile.matches("^1\\d{10}$")) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(URL_PHONE_CITY + "?mobilePhone=" + URLEncoder.encode(mobile, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return new JSONObject(sb.toString());
		} catch (Exception e) {
			LogUtil.e("MobileUtils", "query " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
