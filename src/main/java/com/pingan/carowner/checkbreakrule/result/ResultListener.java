package com.pingan.carowner.checkbreakrule.result;

import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;

/**
 * 违章结果页：重新查询的结果，以及结果视图中点选的违章（null 表示点了底部的提示）。
 */
public interface ResultListener {

	/** 重新查询成功，参数为查询返回的 JSON */
	void onQuerySuccess(String resultJsonData);

	/** 重新查询失败 */
	void onQueryError(int errorType);

	/** 点选了一条违章；为 null 时点的是底部提示（登录、查询或添加车辆） */
	void onRuleInfoLoaded(BreakRuleInfo ruleInfo);
}
