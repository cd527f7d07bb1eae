package com.pingan.carowner.checkbreakrule.result;

import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

/**
 * 结果页下拉刷新时的违章查询结果，交给页面的 onQuerySuccess / onQueryError。
 */
class QueryCallback implements BreakRuleQuery.BreakRuleListener {

	private final ResultListener listener;

	QueryCallback(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void getCarMsgSuccess(String carNo, String result, boolean isFouce) {
		BreakRuleNavigator.dismissProgress();
		listener.onQuerySuccess(result);
	}

	@Override
	public void getCarMsgFail(String carNo, String error) {
		BreakRuleNavigator.dismissProgress();
		int code;
		try {
			code = Integer.parseInt(error);
		} catch (NumberFormatException e) {
			code = -1;
		}
		listener.onQueryError(code);
	}
}
