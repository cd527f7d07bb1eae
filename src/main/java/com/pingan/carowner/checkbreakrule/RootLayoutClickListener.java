package com.pingan.carowner.checkbreakrule;

import android.view.View;

/**
 * 点击页面空白处：收起车牌键盘。
 */
class RootLayoutClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	RootLayoutClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.keyboardHelper != null) {
			activity.keyboardHelper.hide();
		}
	}
}
