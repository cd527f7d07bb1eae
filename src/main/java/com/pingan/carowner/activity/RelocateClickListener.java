package com.pingan.carowner.activity;

import android.view.View;

/**
 * 加油站列表底部的“重新定位”。
 */
public class RelocateClickListener implements View.OnClickListener {

	private final GasStationsNearActivity activity;

	public RelocateClickListener(GasStationsNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.relocateButton.startAnimation(activity.relocateAnim);
		activity.startRelocate();
	}
}
