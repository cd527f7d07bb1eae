/*
 * Stand-in for the AMap search SDK's route results (old services API): the start and target of
 * a planned route. Written from its callers.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * What every route result holds: where it starts and where it ends.
 */
public class RouteResult {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;

	public RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
		this.startPos = startPos;
		this.targetPos = targetPos;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
