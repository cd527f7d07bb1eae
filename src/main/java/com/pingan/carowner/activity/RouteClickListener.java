package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 加油站详情的路线图标：打开到该加油站的路线。
 */
public class RouteClickListener implements View.OnClickListener {

	private final GasStationDetailActivity activity;

	public RouteClickListener(GasStationDetailActivity activity) {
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
