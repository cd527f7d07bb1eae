package com.pingan.carowner.activity;

import com.amap.api.maps2d.model.Marker;

/**
 * 加油站路线页地图标记信息窗的“设为起点”：以该标记为起点重新规划路线。
 */
public class GasStationMapRouteStartPoiClickListener extends SetStartPoiClickListener {

	public GasStationMapRouteStartPoiClickListener(GasStationMapRouteActivity activity, Marker marker) {
		super(activity, marker);
	}
}
