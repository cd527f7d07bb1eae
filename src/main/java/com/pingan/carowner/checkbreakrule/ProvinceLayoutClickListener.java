package com.pingan.carowner.checkbreakrule;

import android.view.View;

/**
 * 点击省份一栏：打开车牌前缀选择页。
 */
class ProvinceLayoutClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	ProvinceLayoutClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openProvinceCodeList();
	}
}
