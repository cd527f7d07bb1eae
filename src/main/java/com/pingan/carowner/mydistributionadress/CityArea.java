/*
 * Holds one city's name and ID plus its areas as two parallel lists of area names and area IDs,
 * where index i in each describes the same area.
 */
package com.pingan.carowner.mydistributionadress;

import java.util.ArrayList;
import java.util.List;

public class CityArea {

	private String cityName;
	private String cityId;
	private List<String> areaList = new ArrayList<String>();
	private List<String> areaIdList = new ArrayList<String>();

	public void setCityName(String s) {
		cityName = s;
	}

	public void setCityId(String s) {
		cityId = s;
	}

	/**
	 * These setters append rather than replace, and AnsyData calls both together to keep the two
	 * lists aligned.
	 */
	public void setAreaList(String s) {
		areaList.add(s);
	}

	public void setAreaIdList(String s) {
		areaIdList.add(s);
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public List<String> getAreaList() {
		return areaList;
	}

	public List<String> getAreaIdList() {
		return areaIdList;
	}
}
