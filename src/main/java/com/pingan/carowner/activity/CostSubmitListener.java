package com.pingan.carowner.activity;

import android.view.View;

/**
 * 违章订单的“去缴费”。
 */
public class CostSubmitListener implements View.OnClickListener {

	private final MyPaOrderFormCostActivity activity;

	public CostSubmitListener(MyPaOrderFormCostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitViolations();
	}
}
