package com.pingan.carowner.checkbreakrule.activity;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;

/**
 * 违章行的代办勾选框：记下该违章是否选中代办。
 */
class ViolationCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final BaseAdapter adapter;
	private final BreakRuleInfo info;

	ViolationCheckListener(BaseAdapter adapter, BreakRuleInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		info.selected = isChecked;
	}
}
