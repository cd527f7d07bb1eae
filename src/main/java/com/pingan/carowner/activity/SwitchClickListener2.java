package com.pingan.carowner.activity;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * 服务网点路线页的“切换”：交换起点与终点。
 */
public class SwitchClickListener2 implements View.OnClickListener {

	private final ServiceTicketNetworkMapRouteActivity activity;

	public SwitchClickListener2(ServiceTicketNetworkMapRouteActivity activity) {
		this.activity = activity;
	}

	/** 交换起点与终点并重新规划；路线尚未规划时不切换 */
	@Override
	public void onClick(View v) {
		if (activity.startPoint == null || activity.endPoint == null) {
			return;
		}
		LatLonPoint temp = activity.endPoint;
		activity.endPoint = activity.startPoint;
		activity.startPoint = temp;
		activity.planRoute(activity.startPoint, activity.endPoint);
		String tempText = activity.vendorNameView.getText().toString();
		activity.vendorNameView.setText(activity.locateView.getText().toString());
		activity.locateView.setText(tempText);
	}
}
