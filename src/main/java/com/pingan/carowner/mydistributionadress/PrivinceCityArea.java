/*
 * Holds one province's name, id and the cities under it, used by the activity's pickers.
 * setCityList appends one city per call instead of replacing the list, and getCityList returns the
 * stored list itself.
 */
package com.pingan.carowner.mydistributionadress;

import java.util.ArrayList;
import java.util.List;

public class PrivinceCityArea {
    private String privinceName;
    private String privinceId;

    public void setPrivinceName(String privinceName) {
        this.privinceName = privinceName;
    }

    public void setPrivinceId(String privinceId) {
        this.privinceId = privinceId;
    }

    public void setCityList(CityArea cityArea) {
        cityList.add(cityArea);
    }

    public String getPrivinceName() {
        return privinceName;
    }

    public String getPrivinceId() {
        return privinceId;
    }

    public List<CityArea> getCityList() {
        return cityList;
    }

    private List<CityArea> cityList = new ArrayList<CityArea>();

}
