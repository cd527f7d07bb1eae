/*
 * Holds one service-shop record as a plain mutable bean. The class-level @Table annotation names
 * the table tb_serviceshop, each field's @Column annotation names its column, and @PK marks tID as
 * the key. Every value except tID is kept as a String, including coordinates, distance and the
 * usage count, so any arithmetic or ordering needs the caller to parse it first. No constructor is
 * declared, so fields start null and tID starts at 0 until the setters fill them. No getter or
 * setter checks or converts what it is given.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_serviceshop")
public class Shop {

	@Column(name="address")
	private String address; 
	@Column(name="aopsId")
	private String aopsId; 
	@Column(name="cometime")
	private String cometime; 
	/**
	 * Compared as strings, "900" sorts after "1000", so parse the distance before ordering shops
	 * by it.
	 */
	@Column(name="distance")
	private String distance; 
	@Column(name="imgDetailUrl")
	private String imgDetailUrl; 
	@Column(name="imgListUrl")
	private String imgListUrl; 
	/**
	 * Unlike the other fields, this field and its column name begin with an upper-case letter, and
	 * setItemID relies on that case difference.
	 */
	@Column(name="ItemID")
	private String ItemID; 
	/**
	 * Latitude and longitude are text, not numbers, and an empty or malformed value is stored
	 * unchanged.
	 */
	@Column(name="latitude")
	private String latitude; 
	@Column(name="longitude")
	private String longitude; 
	@Column(name="ownerName")
	private String ownerName; 
	@Column(name="ownerTelephone")
	private String ownerTelephone; 
	@Column(name="planID")
	private String planID; 
	@Column(name="receiveTelephone")
	private String receiveTelephone; 
	@Column(name="receiveUserName")
	private String receiveUserName; 
	@Column(name="remark")
	private String remark; 
	@Column(name="serviceContent")
	private String serviceContent; 
	@Column(name="serviceDescription")
	private String serviceDescription; 
	@Column(name="servicePlanName")
	private String servicePlanName; 
	/**
	 * The key is a primitive int, so an unset record holds 0 rather than null, and the field alone
	 * cannot tell it apart from a real key of 0.
	 */
	@PK @Column(name="tID")
	private int tID; 
	/**
	 * The count is kept as text, so incrementing it means parsing the string and writing the
	 * result back through setUsedNum.
	 */
	@Column(name="usedNum")	
	private String usedNum; 
	@Column(name="vendorNetID")
	private String vendorNetID; 
	@Column(name="vendorNetName")
	private String vendorNetName; 

	public String getAddress() {
		return address;
	}

	public String getAopsId() {
		return aopsId;
	}

	public String getCometime() {
		return cometime;
	}

	public String getDistance() {
		return distance;
	}

	public String getImgDetailUrl() {
		return imgDetailUrl;
	}

	public String getImgListUrl() {
		return imgListUrl;
	}

	public String getItemID() {
		return ItemID;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerTelephone() {
		return ownerTelephone;
	}

	public String getPlanID() {
		return planID;
	}

	public String getReceiveTelephone() {
		return receiveTelephone;
	}

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public String getRemark() {
		return remark;
	}

	public String getServiceContent() {
		return serviceContent;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}

	public String getServicePlanName() {
		return servicePlanName;
	}

	public int getTID() {
		return tID;
	}

	public String getUsedNum() {
		return usedNum;
	}

	public String getVendorNetID() {
		return vendorNetID;
	}

	public String getVendorNetName() {
		return vendorNetName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setCometime(String cometime) {
		this.cometime = cometime;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setImgDetailUrl(String imgDetailUrl) {
		this.imgDetailUrl = imgDetailUrl;
	}

	public void setImgListUrl(String imgListUrl) {
		this.imgListUrl = imgListUrl;
	}

	/**
	 * The parameter itemID differs from the field ItemID only by case, so the bare name on the
	 * left already refers to the field.
	 */
	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerTelephone(String ownerTelephone) {
		this.ownerTelephone = ownerTelephone;
	}

	public void setPlanID(String planID) {
		this.planID = planID;
	}

	public void setReceiveTelephone(String receiveTelephone) {
		this.receiveTelephone = receiveTelephone;
	}

	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	public void setServicePlanName(String servicePlanName) {
		this.servicePlanName = servicePlanName;
	}

	/**
	 * The only setter that takes an int, and it has no range check, so zero or negative keys are
	 * accepted.
	 */
	public void setTID(int tID) {
		this.tID = tID;
	}

	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}

	public void setVendorNetID(String vendorNetID) {
		this.vendorNetID = vendorNetID;
	}

	public void setVendorNetName(String vendorNetName) {
		this.vendorNetName = vendorNetName;
	}
	
	
}
