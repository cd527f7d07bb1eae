package com.pingan.carowner.activity;

import android.view.View;

/**
 * 救援类型页的“下一步”。
 */
public class NextClickListener implements View.OnClickListener {

	private final ClaimCheckLossReliefTypeActivity activity;

	public NextClickListener(ClaimCheckLossReliefTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goToNextStep();
	}
}
