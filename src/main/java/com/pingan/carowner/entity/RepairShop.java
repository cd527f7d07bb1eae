/*
 * Holds one repair shop's display data as strings and passes it between components as a
 * Parcelable. Every field starts with a sample value, so a new instance is already filled until
 * setters replace the values. writeToParcel and CREATOR must agree on field order. Both use
 * address, distance, longitude, latitude, Telephone, serviceInfo, imgListUrl, repairFactoryName,
 * usedNum, repairCarType, imgDetailUrl, which is not the declaration order.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairShop  implements Parcelable{

	/**
	 * Defaults stay in place when the matching setter is never called. Coordinates and distance
	 * are kept as text, for example latitude "22.5385040000".
	 */
	String address = "示例区示例路与示例大道交叉处西南向行，路东南侧";
	String distance = "1968.0";
	String longitude = "114.0405130000";
	String latitude = "22.5385040000";
	String usedNum = "1234";
	String repairCarType = "1234";
	String Telephone = "0755-12345678";
	String serviceInfo = "原价80元的汽车清洁护理套餐，汽车生活的贴心管家，让您的爱车持久光洁如新，让您乐享从容！";
	String imgListUrl = "http://mall.example/img/00030935_SUB11.jpg";
	String repairFactoryName = "样例汽车美容养护中心";
	String imgDetailUrl = "http://12134.html";
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		// The parcel carries no field names, only order, so any reordering here needs the same
		// change in createFromParcel.
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(Telephone);
		dest.writeString(serviceInfo);
		dest.writeString(imgListUrl);
		dest.writeString(repairFactoryName);
		dest.writeString(usedNum);
		dest.writeString(repairCarType);
		dest.writeString(imgDetailUrl);
	}

	public static final Parcelable.Creator<RepairShop> CREATOR = new Parcelable.Creator<RepairShop>() {
		@Override
		public RepairShop createFromParcel(Parcel source) {
			RepairShop repairShop = new RepairShop();
			repairShop.setAddress(source.readString());
			repairShop.setDistance(source.readString());
			repairShop.setLongitude(source.readString());
			repairShop.setLatitude(source.readString());
			repairShop.setTelephone(source.readString());
			repairShop.setServiceInfo(source.readString());
			repairShop.setImgListUrl(source.readString());
			repairShop.setRepairFactoryName(source.readString());
			repairShop.setUsedNum(source.readString());
			repairShop.setRepairCarType(source.readString());
			repairShop.setImgDetailUrl(source.readString());
			return repairShop;
		}

		@Override
		public RepairShop[] newArray(int size) {
			return new RepairShop[size];
		}
	};

	public String getAddress() {
		return address;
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

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getRepairCarType() {
		return repairCarType;
	}

	public String getRepairFactoryName() {
		return repairFactoryName;
	}

	public String getServiceInfo() {
		return serviceInfo;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getUsedNum() {
		return usedNum;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setRepairCarType(String repairCarType) {
		this.repairCarType = repairCarType;
	}

	public void setRepairFactoryName(String repairFactoryName) {
		this.repairFactoryName = repairFactoryName;
	}

	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	/**
	 * The field name is capitalised, so the lowercase parameter does not shadow it and no this.
	 * prefix is needed.
	 */
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}

}
