package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRulePaymentRegulaActivity;

/**
 * 订单详情的“代办服务费说明”。
 */
public class PaymentRegulaListener implements View.OnClickListener {

	private final MyPaOrderDetailActivity activity;

	public PaymentRegulaListener(MyPaOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BreakRulePaymentRegulaActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
