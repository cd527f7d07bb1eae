package com.pingan.carowner.activity;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

/**
 * 加油路线页的“切换”：交换起点与终点并重新规划路线。
 */
public class GasStationMapRoutQieHuanOnClickListener implements View.OnClickListener {

	private final GasStationMapRouteActivity activity;

	public GasStationMapRoutQieHuanOnClickListener(GasStationMapRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 路线尚未规划时不能切换
		if (activity.startPoint == null || activity.endPoint == null) {
			return;
		}
		LatLonPoint temp = activity.endPoint;
		activity.endPoint = activity.startPoint;
		activity.startPoint = temp;
		activity.calculateRoute(activity.startPoint, activity.endPoint);
		// 起终点的名称随坐标一起交换
		String tempText = activity.oilRoadText.getText().toString();
		activity.oilRoadText.setText(activity.locateText.getText().toString());
		activity.locateText.setText(tempText);
	}
}
