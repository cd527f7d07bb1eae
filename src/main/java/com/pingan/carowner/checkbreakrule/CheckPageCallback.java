package com.pingan.carowner.checkbreakrule;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.CityRuleCode;
import com.pingan.carowner.entity.CityRuleCodeTime;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 查违章页面打开时更新各地车牌查询规则（CITY_RULE，function=queryFormat，date 为上次更新日期）：
 * 有新规则时替换 rule_of_city 表并记下日期，再让页面按当前省份刷新车架号/发动机号的要求。
 */
class CheckPageCallback extends BaseRequest {

	private final BreakRuleCheckActivity activity;

	CheckPageCallback(Context context, BreakRuleCheckActivity activity) {
		super(context);
		this.activity = activity;
		String time = CityRuleCodeTime.read();
		getParams().put("function", "queryFormat");
		getParams().put("date", time == null ? "" : time);
	}

	@Override
	public String getUrl() {
		return Constants.CITY_RULE;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (json.optInt("resultcode") == 399) {
			return;
		}
		JSONArray array = json.optJSONArray("result");
		if (array == null || array.length() == 0) {
			return;
		}
		ArrayList<CityRuleCode> rules = new ArrayList<CityRuleCode>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			CityRuleCode rule = new CityRuleCode();
			rule.province = item.optString("abbr");
			rule.code = item.optString("abbr") + item.optString("shortCut");
			rule.isFrame = item.optInt("isframenum");
			rule.frameLength = item.optInt("frameno");
			rule.isEngine = item.optInt("engine");
			rule.engineLength = item.optInt("engineno");
			rules.add(rule);
		}
		CityRuleCode.deleteAll();
		CityRuleCode.insert(rules);
		CityRuleCodeTime.insert(new CityRuleCodeTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date())));
		if (BreakRuleCheckActivity.provinceCode != null && BreakRuleCheckActivity.provinceCode.length() > 0
				&& !activity.isFinishing()) {
			activity.applyProvinceCode(BreakRuleCheckActivity.provinceCode);
		}
	}
}
