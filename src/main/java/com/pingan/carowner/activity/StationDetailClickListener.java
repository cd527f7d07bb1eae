package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.GasStation;

/**
 * 地图上加油站信息窗的“详情”：打开该加油站详情。
 */
public class StationDetailClickListener implements View.OnClickListener {

	private final GasStationMapNearActivity activity;
	private final GasStation station;

	public StationDetailClickListener(GasStationMapNearActivity activity, GasStation station) {
		this.activity = activity;
		this.station = station;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("gasEntity", station);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
