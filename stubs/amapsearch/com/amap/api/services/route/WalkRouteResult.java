/*
 * Stand-in for the AMap search SDK's route.WalkRouteResult (old services API): its callers only
 * receive it in OnRouteSearchListener, and no walk search is ever started.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * A planned walk.
 */
public class WalkRouteResult extends RouteResult {

	public WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
		super(startPos, targetPos);
	}
}
