package com.pingan.carowner.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析积分明细应答 {resultStr:[{actionName, changeTime, carNo|duration, points}]}，
 * 不能解析时返回空列表。
 */
public class ScoreListParser {

	public static List<ScoreItem> parse(String json) {
		List<ScoreItem> list = new ArrayList<ScoreItem>();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray array = jo.optJSONArray("resultStr");
			if (array == null) {
				array = new JSONArray(jo.optString("resultStr", "[]"));
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null) {
					continue;
				}
				ScoreItem item = new ScoreItem();
				item.actionName = o.optString("actionName");
				item.changeTime = o.optString("changeTime");
				item.durationOrCarNum = o.has("carNo") ? o.optString("carNo") : o.optString("duration");
				item.scoreChange = o.optString("points");
				list.add(item);
			}
		} catch (Exception e) {
			// 应答不是 JSON 时为空列表
		}
		return list;
	}
}
