/*
 * Stand-in for the AMap search SDK's geocoder.GeocodeResult (old services API). Written from its callers.
 */
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * The places found for a {@link GeocodeQuery}.
 */
public class GeocodeResult {

	private final GeocodeQuery geocodeQuery;
	private final List<GeocodeAddress> geocodeAddressList;

	public GeocodeResult(GeocodeQuery geocodeQuery, List<GeocodeAddress> geocodeAddressList) {
		this.geocodeQuery = geocodeQuery;
		this.geocodeAddressList = geocodeAddressList;
	}

	public GeocodeQuery getGeocodeQuery() {
		return geocodeQuery;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return geocodeAddressList;
	}
}
