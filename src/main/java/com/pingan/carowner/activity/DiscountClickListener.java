package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 加油站详情的“活动内容”。
 */
public class DiscountClickListener implements View.OnClickListener {

	private final GasStationDetailActivity activity;

	public DiscountClickListener(GasStationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GasStationDiscountDetailActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
