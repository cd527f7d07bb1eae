package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 门店路线页标题栏的“详情”：打开路线的逐段说明。
 */
public class DetailsClickListener implements View.OnClickListener {

	private final StoreMapRouteActivity activity;

	public DetailsClickListener(StoreMapRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationMapRouteDetailActivity.class);
		intent.putExtra("distance", activity.distanceText);
		intent.putStringArrayListExtra("routeList", activity.instructions);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
