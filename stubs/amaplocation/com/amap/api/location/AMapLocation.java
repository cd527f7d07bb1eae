/*
 * Stand-in for the old AMap location SDK's AMapLocation: an android.location.Location in AMap
 * (GCJ-02) coordinates, with the address parts its callers read. Written from its callers.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * One fix handed on by {@link LocationManagerProxy}.
 */
public class AMapLocation extends Location {

	private String province;
	private String city;
	private String district;
	private String cityCode;
	private String adCode;
	private String address;
	private String road;
	private String street;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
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

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * Puts the city code and the address description into the extras under "citycode" and
	 * "desc", where the callers read them.
	 */
	void fillExtras() {
		Bundle extras = getExtras() == null ? new Bundle() : new Bundle(getExtras());
		extras.putString("citycode", cityCode);
		extras.putString("desc", address);
		setExtras(extras);
	}
}
