/*
 * Stand-in for the AMap search SDK's geocoder.RegeocodeResult (old services API). Written from its callers.
 */
package com.amap.api.services.geocoder;

/**
 * The address found for a {@link RegeocodeQuery}.
 */
public class RegeocodeResult {

	private final RegeocodeQuery regeocodeQuery;
	private final RegeocodeAddress regeocodeAddress;

	public RegeocodeResult(RegeocodeQuery regeocodeQuery, RegeocodeAddress regeocodeAddress) {
		this.regeocodeQuery = regeocodeQuery;
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return regeocodeQuery;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
