package com.pingan.carowner.activity;

/**
 * 加油站详情的“查看路线”：打开到该加油站的路线。
 */
public class RoadClickListener extends GoRouteClickListener {

	public RoadClickListener(GasStationDetailActivity activity) {
		super(activity);
	}
}
