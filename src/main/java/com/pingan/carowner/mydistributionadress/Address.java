/*
 * Holds one delivery address as public strings; every field starts non-null, empty except edit "N"
 * and isAdd "1", which marks the entry as an add.
 */
package com.pingan.carowner.mydistributionadress;

public class Address {
	public String addressID = "";
	public String aopsID = "";
	public String name = "";
	public String provinceID= "";
	public String provinceName= "";
	public String cityID= "";
	public String cityName= "";
	public String areaID= "";
	public String areaName= "";
	public String addressName= "";
	public String orderID= "";
	public String defaultFlag= "";
	public String updateDate= "";
	public String createDate= "";
	public String tel= "";
	public String edit= "N";
	public String isAdd = "1";
	
	
}
