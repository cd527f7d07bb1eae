/*
 * Stand-in for the AMap search SDK's route.DrivePath (old services API). Written from its callers
 * and from map2d's DrivingRouteOverlay, which draws it.
 */
package com.amap.api.services.route;

import java.util.List;

/**
 * A drive from start to target as a list of steps, with its length in metres.
 */
public class DrivePath {

	private final List<DriveStep> steps;
	private final float distance;

	public DrivePath(List<DriveStep> steps, float distance) {
		this.steps = steps;
		this.distance = distance;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}

	public float getDistance() {
		return distance;
	}
}
