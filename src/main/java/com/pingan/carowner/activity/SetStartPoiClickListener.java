package com.pingan.carowner.activity;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * 地图标记信息窗的“设为起点”：以该标记为起点重新规划路线（门店与加油站的路线页共用）。
 */
public class SetStartPoiClickListener implements View.OnClickListener {

	private final AMap.OnInfoWindowClickListener activity;
	private final Marker marker;

	public SetStartPoiClickListener(AMap.OnInfoWindowClickListener activity, Marker marker) {
		this.activity = activity;
		this.marker = marker;
	}

	@Override
	public void onClick(View v) {
		marker.hideInfoWindow();
		activity.onInfoWindowClick(marker);
	}
}
