/*
 * Stand-in for the AMap search SDK's geocoder.GeocodeQuery (old services API). Written from its callers.
 */
package com.amap.api.services.geocoder;

/**
 * A place name to look up, with the city to search in ("" for anywhere).
 */
public class GeocodeQuery {

	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}
