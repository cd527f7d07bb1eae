package com.pingan.carowner.checkbreakrule;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

/**
 * 点击车辆列表中的一辆车：查询该车违章，完成后打开结果页。
 */
class CarItemClickListener implements AdapterView.OnItemClickListener {

	private final BreakRuleCarListActivity activity;

	CarItemClickListener(BreakRuleCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.cars == null || position < 0 || position >= activity.cars.size()) {
			return;
		}
		activity.selectedIndex = position;
		activity.selectedCar = activity.cars.get(position);
		activity.item = activity.checkItems.get(position);
		BreakRuleNavigator.showProgress(activity);
		new BreakRuleQuery().query(activity.context, activity.selectedCar, new QueryCallback(activity, true));
	}
}
