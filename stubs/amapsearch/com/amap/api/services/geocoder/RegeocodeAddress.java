/*
 * Stand-in for the AMap search SDK's geocoder.RegeocodeAddress (old services API). Written from its callers.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * The address found at a point, in its parts from province down to neighbourhood and roads.
 */
public class RegeocodeAddress {

	private String formatAddress;
	private String province;
	private String city;
	private String district;
	private String township;
	private String neighborhood;
	private List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();

	public String getFormatAddress() {
		return formatAddress;
	}

	public void setFormatAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getTownship() {
		return township;
	}

	public void setTownship(String township) {
		this.township = township;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}

	public void setRoads(List<RegeocodeRoad> roads) {
		this.roads = roads;
	}
}
