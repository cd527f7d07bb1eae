/*
 * Stand-in for the AMap search SDK's route.DriveStep (old services API). Written from its callers
 * and from map2d's DrivingRouteOverlay, which draws it.
 */
package com.amap.api.services.route;

import java.util.List;

import com.amap.api.services.core.LatLonPoint;

/**
 * One step of a drive: what to do, on which road, along which points.
 */
public class DriveStep {

	private final String instruction;
	private final String road;
	private final String action;
	private final float distance;
	private final List<LatLonPoint> polyline;

	public DriveStep(String instruction, String road, String action, float distance, List<LatLonPoint> polyline) {
		this.instruction = instruction;
		this.road = road;
		this.action = action;
		this.distance = distance;
		this.polyline = polyline;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getRoad() {
		return road;
	}

	public String getAction() {
		return action;
	}

	public float getDistance() {
		return distance;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
