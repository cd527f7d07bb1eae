package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 加油路线页的起点“我的位置”：打开起点设置页。
 */
public class GasStationMapRoutemyLocatetextOnClickListener implements View.OnClickListener {

	private final GasStationMapRouteActivity activity;

	public GasStationMapRoutemyLocatetextOnClickListener(GasStationMapRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationMapRouteSetStartPositionActivity.class);
		intent.putExtra(GasStationMapRouteSetStartPositionActivity.EXTRA_FROM, GasStationMapRouteActivity.class.getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
