package com.pingan.carowner.checkbreakrule.activity;

import android.view.View;

/**
 * 违章订单页的返回：与按返回键相同。
 */
class BackClickListener implements View.OnClickListener {

	private final ViolationOrderActivity activity;

	BackClickListener(ViolationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
