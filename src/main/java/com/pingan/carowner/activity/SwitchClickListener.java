package com.pingan.carowner.activity;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * 门店路线页的“切换”：交换起点与终点。
 */
public class SwitchClickListener implements View.OnClickListener {

	private final StoreMapRouteActivity activity;

	public SwitchClickListener(StoreMapRouteActivity activity) {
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
		activity.requestDriveRoute(activity.startPoint, activity.endPoint);
		String tempText = activity.roadView.getText().toString();
		activity.roadView.setText(activity.locationView.getText().toString());
		activity.locationView.setText(tempText);
	}
}
