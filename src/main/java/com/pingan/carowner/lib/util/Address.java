package com.pingan.carowner.lib.util;

/**
 * 收货地址（或理赔报案的定位地址）。
 */
public class Address {
	public String id = "";
	public String name = "";
	public String phone = "";
	public String province = "";
	public String city = "";
	public String area = "";
	public String district = "";
	public String districtCode = "";
	public String street = "";
	public String detail = "";
	/** "Y" 为默认地址 */
	public String isDefault = "N";
}
