package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 加油路线页标题栏的“详情”：打开路线的逐段说明。
 */
public class GasStationMapRoutRightTextOnClickListener implements View.OnClickListener {

	private final GasStationMapRouteActivity activity;

	public GasStationMapRoutRightTextOnClickListener(GasStationMapRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationMapRouteDetailActivity.class);
		intent.putExtra("distance", activity.distanceText);
		intent.putStringArrayListExtra("routeList", activity.routeInstructions);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
