package com.pingan.carowner.checkbreakrule;

import android.view.View;

/**
 * 点击省份简称：打开车牌前缀选择页。
 */
class ProvinceTextClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	ProvinceTextClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openProvinceCodeList();
	}
}
