package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 服务网点路线页的起点“我的位置”：打开起点设置页。
 */
public class LocateClickListener2 implements View.OnClickListener {

	private final ServiceTicketNetworkMapRouteActivity activity;

	public LocateClickListener2(ServiceTicketNetworkMapRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GasStationMapRouteSetStartPositionActivity.class);
		intent.putExtra(GasStationMapRouteSetStartPositionActivity.EXTRA_FROM, ServiceTicketNetworkMapRouteActivity.class.getName());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
