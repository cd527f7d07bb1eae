package com.pingan.carowner.checkbreakrule.data.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从违章查询结果（listIllegal.illegal[]）统计违章条数和扣分。
 */
public class BreakRuleParser {

	/**
	 * @param carNo 车牌（调用方可传空串）
	 * @param json 违章查询返回或缓存的 JSON；为空或无法解析时条数和扣分为 0
	 */
	public static BreakRuleResult parse(String carNo, String json) {
		BreakRuleResult result = new BreakRuleResult();
		if (json == null || json.length() == 0) {
			return result;
		}
		try {
			JSONObject list = new JSONObject(json).optJSONObject("listIllegal");
			JSONArray illegal = list == null ? null : list.optJSONArray("illegal");
			for (int i = 0; illegal != null && i < illegal.length(); i++) {
				JSONObject item = illegal.getJSONObject(i);
				result.count++;
				try {
					result.score += Integer.parseInt(item.optString("points", "0").trim());
				} catch (NumberFormatException e) {
					// 扣分不是数字时不计
				}
			}
		} catch (JSONException e) {
			result.count = 0;
			result.score = 0;
		}
		return result;
	}
}
