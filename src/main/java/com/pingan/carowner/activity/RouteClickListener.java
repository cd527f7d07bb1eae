package com.pingan.carowner.activity;

/**
 * 加油站详情的路线图标：打开到该加油站的路线。
 */
public class RouteClickListener extends GoRouteClickListener {

	public RouteClickListener(GasStationDetailActivity activity) {
		super(activity);
	}
}
