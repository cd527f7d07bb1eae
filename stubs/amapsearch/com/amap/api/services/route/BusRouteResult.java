/*
 * Stand-in for the AMap search SDK's route.BusRouteResult (old services API): its callers only
 * receive it in OnRouteSearchListener, and no bus search is ever started.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * A planned bus route.
 */
public class BusRouteResult extends RouteResult {

	public BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
		super(startPos, targetPos);
	}
}
