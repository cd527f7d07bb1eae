/*
 * Carries the values of a registration request as a plain bean; unlike the other classes in this
 * package, it has no table or column annotations.
 */
package com.pingan.carowner.entity;

public class RegisterParamBean {

	/**
	 * The fields have no access modifier, so any class in com.pingan.carowner.entity can read or
	 * change them directly, bypassing the setters. Each field is null until it is set.
	 */
	String mobilePhone;
	String password;
	String dynamicCode;
	String phoneOsType;
	String propellingNo;
	String equipmentNo;
	/**
	 * The underscore in the field name carries into the accessor names getAccess_token and
	 * setAccess_token.
	 */
	String access_token;
	String downloadSource;
	String versionNo;

	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getDynamicCode() {
		return dynamicCode;
	}
	public void setDynamicCode(String dynamicCode) {
		this.dynamicCode = dynamicCode;
	}
	public String getPhoneOsType() {
		return phoneOsType;
	}
	public void setPhoneOsType(String phoneOsType) {
		this.phoneOsType = phoneOsType;
	}
	public String getPropellingNo() {
		return propellingNo;
	}
	public void setPropellingNo(String propellingNo) {
		this.propellingNo = propellingNo;
	}
	public String getEquipmentNo() {
		return equipmentNo;
	}
	public void setEquipmentNo(String equipmentNo) {
		this.equipmentNo = equipmentNo;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getDownloadSource() {
		return downloadSource;
	}
	public void setDownloadSource(String downloadSource) {
		this.downloadSource = downloadSource;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
}
