package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

/**
 * 自助查勘的“不同意”定损金额：打开与查勘员的对话。
 */
public class RejectClickListener implements View.OnClickListener {

	private final ClaimDssOrderDetailActivity activity;

	public RejectClickListener(ClaimDssOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 不同意时与查勘员沟通，补充定损凭证
		Intent intent = activity.getIntent();
		ClaimLossCertyChatAcitivty.start(activity, activity.reportId, "", intent.getStringExtra("carId"),
				activity.dssMoneyView.getText().toString());
	}
}
