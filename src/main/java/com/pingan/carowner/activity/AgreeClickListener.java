package com.pingan.carowner.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 自助查勘的“同意”定损金额：回到理赔进度。
 */
public class AgreeClickListener implements View.OnClickListener {

	private final ClaimDssOrderDetailActivity activity;

	public AgreeClickListener(ClaimDssOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "您已同意定损金额，请留意理赔进度", Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
