package com.pingan.carowner.checkbreakrule;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * “查询其他车辆”：打开按车牌、车架号、发动机号查询的页面。
 */
class NewCheckClickListener implements View.OnClickListener {

	private final BreakRuleCarListActivity activity;

	NewCheckClickListener(BreakRuleCarListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatisticsUtil.onEvent(activity, "13010005", "查违章-车辆列表-查询其他车辆");
		activity.startActivity(new Intent(activity, BreakRuleCheckActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
