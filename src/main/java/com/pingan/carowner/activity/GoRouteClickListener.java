package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 加油站详情的“去这里”：打开到该加油站的路线（“查看路线”与路线图标见 {@link RoadClickListener}、{@link RouteClickListener}）。
 */
public class GoRouteClickListener implements View.OnClickListener {

	private final GasStationDetailActivity activity;

	public GoRouteClickListener(GasStationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationMapRouteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("gasEntity", activity.station);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
