package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.GasStation;

/**
 * 加油站列表的一行：打开该加油站的详情。
 */
public class StationClickListener implements View.OnClickListener {

	private final GasStationsNearActivity activity;
	private final GasStation station;

	public StationClickListener(GasStationsNearActivity activity, GasStation station) {
		this.activity = activity;
		this.station = station;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationDetailActivity.class);
		intent.putExtra("gasEntity", station);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
