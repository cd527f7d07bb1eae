/*
 * Stand-in for the AMap search SDK's geocoder.GeocodeAddress (old services API). Written from its callers.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place found for a name.
 */
public class GeocodeAddress {

	private final String formatAddress;
	private final String province;
	private final String city;
	private final String district;
	private final LatLonPoint latLonPoint;

	public GeocodeAddress(String formatAddress, String province, String city, String district, LatLonPoint latLonPoint) {
		this.formatAddress = formatAddress;
		this.province = province;
		this.city = city;
		this.district = district;
		this.latLonPoint = latLonPoint;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
