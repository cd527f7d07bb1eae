package com.pingan.carowner.lib.common.pay;

import android.view.View;

/**
 * 支付结果页标题栏返回：结果已定或已查满 4 次后才离开。
 */
public class BackClickListener implements View.OnClickListener {
	private final PayFinishActivity activity;

	public BackClickListener(PayFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.backCount >= 4 || "Y".equals(activity.backMode)) {
			activity.handleBack(activity.queryType, activity.backActivity);
		}
	}
}
