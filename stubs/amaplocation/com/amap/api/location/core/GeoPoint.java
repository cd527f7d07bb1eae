/*
 * Stand-in for the old AMap location SDK's core.GeoPoint: a point in micro-degrees.
 * Written from its callers.
 */
package com.amap.api.location.core;

/**
 * A latitude/longitude pair held as whole micro-degrees (degrees * 1e6).
 */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	@Override
	public String toString() {
		return latitudeE6 + "," + longitudeE6;
	}
}
