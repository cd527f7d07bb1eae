package com.pingan.carowner.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析积分明细应答 {resultStr:[{pointInfo, createDatetime, carNo|duration, pointNum}]}（积分页面
 * ScoreInFragment 读的字段），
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
				item.actionName = o.optString("pointInfo");
				item.changeTime = o.optString("createDatetime");
				item.durationOrCarNum = o.has("carNo") ? o.optString("carNo") : o.optString("duration");
				item.scoreChange = o.optString("pointNum");
				list.add(item);
			}
		} catch (Exception e) {
			// 应答不是 JSON 时为空列表
		}
		return list;
	}
}
