package com.pingan.carowner.lib.util;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

/**
 * 解析地址列表应答 (searchAllAddress：resultStr[])，放进 list（先清空），默认地址排在最前。
 */
public class AddressFilter {

	public static List<Address> filter(String orgData, Context context, List<Address> list) {
		list.clear();
		try {
			JSONArray array = new JSONObject(orgData).optJSONArray("resultStr");
			if (array == null) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				Address a = new Address();
				a.id = o.optString("addressID");
				a.name = o.optString("contact");
				a.phone = o.optString("contactNo");
				a.province = o.optString("provinceName", o.optString("provinceID"));
				a.city = o.optString("cityName", o.optString("cityID"));
				a.area = o.optString("areaName", o.optString("areaID"));
				a.district = a.area;
				a.districtCode = o.optString("areaID");
				a.detail = o.optString("addressName");
				a.isDefault = "Y".equals(o.optString("defaultFlag")) || "1".equals(o.optString("defaultFlag")) ? "Y" : "N";
				if ("Y".equals(a.isDefault)) {
					list.add(0, a);
				} else {
					list.add(a);
				}
			}
		} catch (JSONException e) {
			LogUtil.e("AddressFilter", "bad address list: " + e.getMessage());
		}
		return list;
	}
}
