package com.pingan.carowner.checkbreakrule;

import com.pingan.carowner.checkbreakrule.data.model.BreakRuleResult;
import com.pingan.carowner.checkbreakrule.data.parser.BreakRuleParser;
import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

/**
 * 车辆列表页一辆车的违章查询结果：更新该车一行的状态；用户点选的车查询完成后打开结果页。
 */
class QueryCallback implements BreakRuleQuery.BreakRuleListener {

	private final BreakRuleCarListActivity activity;
	private final boolean openResult;

	QueryCallback(BreakRuleCarListActivity activity) {
		this(activity, false);
	}

	/**
	 * @param openResult 为 true 时（用户点选车辆）查询完成后打开结果页
	 */
	QueryCallback(BreakRuleCarListActivity activity, boolean openResult) {
		this.activity = activity;
		this.openResult = openResult;
	}

	private BreakRuleResult findItem(String carNo) {
		if (activity.checkItems == null) {
			return null;
		}
		for (BreakRuleResult item : activity.checkItems) {
			if (item.carNo != null && item.carNo.equals(carNo)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void getCarMsgSuccess(String carNo, String result, boolean isFouce) {
		BreakRuleResult item = findItem(carNo);
		if (item != null) {
			com.pingan.carowner.checkbreakrule.data.parser.BreakRuleResult summary = BreakRuleParser.parse(carNo, result);
			item.queried = true;
			item.error = null;
			item.count = summary.count;
			item.score = summary.score;
			activity.item = item;
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		}
		if (openResult && !activity.isFinishing()) {
			BreakRuleNavigator.dismissProgress();
			activity.showResult(result);
		}
	}

	@Override
	public void getCarMsgFail(String carNo, String error) {
		BreakRuleResult item = findItem(carNo);
		if (item != null) {
			item.error = error;
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		}
		if (openResult && !activity.isFinishing()) {
			BreakRuleNavigator.dismissProgress();
			BreakRuleNavigator.showMessage("服务暂时未能受理，请稍后重试…", activity);
		}
	}
}
