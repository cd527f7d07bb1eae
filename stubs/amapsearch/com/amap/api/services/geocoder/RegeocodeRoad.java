/*
 * Stand-in for the AMap search SDK's geocoder.RegeocodeRoad (old services API). Written from its callers.
 */
package com.amap.api.services.geocoder;

/**
 * A road near a looked-up point.
 */
public class RegeocodeRoad {

	private final String name;

	public RegeocodeRoad(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
