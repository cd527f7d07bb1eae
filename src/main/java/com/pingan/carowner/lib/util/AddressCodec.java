package com.pingan.carowner.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址在页面间以 JSON 字符串传递：encode 写出，decode 读回（无法解析时为空地址）。
 */
public class AddressCodec {

	public static String encode(Address a) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", a.id);
			json.put("name", a.name);
			json.put("phone", a.phone);
			json.put("province", a.province);
			json.put("city", a.city);
			json.put("area", a.area);
			json.put("district", a.district);
			json.put("districtCode", a.districtCode);
			json.put("street", a.street);
			json.put("detail", a.detail);
			json.put("isDefault", a.isDefault);
		} catch (JSONException e) {
			LogUtil.e("AddressCodec", e.getMessage());
		}
		return json.toString();
	}

	public static Address decode(String data) {
		Address a = new Address();
		if (data == null || data.length() == 0) {
			return a;
		}
		try {
			JSONObject json = new JSONObject(data);
			a.id = json.optString("id");
			a.name = json.optString("name");
			a.phone = json.optString("phone");
			a.province = json.optString("province");
			a.city = json.optString("city");
			a.area = json.optString("area");
			a.district = json.optString("district");
			a.districtCode = json.optString("districtCode");
			a.street = json.optString("street");
			a.detail = json.optString("detail");
			a.isDefault = json.optString("isDefault", "N");
		} catch (JSONException e) {
			LogUtil.e("AddressCodec", "bad address: " + data);
		}
		return a;
	}
}
