/*
 * Carries one store's display data between Android components as a Parcelable. Every field starts
 * with a preset non-null string, so each getter on a freshly built Store already returns text, and
 * the setters overwrite it. writeToParcel writes the nine strings in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order into a new Store. Adding, removing
 * or reordering a field therefore means changing both lists together, or values land in the wrong
 * fields.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Store implements Parcelable {

	/**
	 * The fields are package-private, so other classes in this package can read and write them
	 * without the accessors.
	 */
	String address = "示例区示例路1号";
	/** 距离 **/
	String distance = "1968.0";
	/** 经度 **/
	String longitude = "114.0405130000";
	/** 纬度 **/
	String latitude = "22.5385040000";
	/**
	 * The name is upper-case, so setTelephone can assign it without this because its parameter
	 * differs only by case.
	 */
	String Telephone = "010-12345678";
	String serviceInfo = "原价80元的汽车清洁护理套餐，汽车生活的贴心管家，让您的爱车持久光洁如新，让您乐享从容！";
	String serviceTime = "从2015年6月9日到2015年7月9日";
	String imgListUrl = "http://img.example/img/00030935_SUB11.jpg";
	String serviceName = "示例门店";

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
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

	public String getServiceInfo() {
		return serviceInfo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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

	public void setServiceInfo(String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor, so there are no special contents to
		// report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The order of these writes is the parcel layout, and createFromParcel must read in
		// exactly this sequence.
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(Telephone);
		dest.writeString(serviceInfo);
		dest.writeString(serviceTime);
		dest.writeString(imgListUrl);
		dest.writeString(serviceName);

	}

	public static final Parcelable.Creator<Store> CREATOR = new Creator<Store>() {

		@Override
		public Store[] newArray(int size) {
			return new Store[size];
		}

		@Override
		public Store createFromParcel(Parcel source) {

			// The new instance first takes the preset values, and each is then replaced by what
			// the parcel holds, null included if null was written.
			Store store = new Store();

			store.address = source.readString();
			store.distance = source.readString();
			store.longitude = source.readString();
			store.latitude = source.readString();
			store.Telephone = source.readString();
			store.serviceInfo = source.readString();
			store.serviceTime = source.readString();
			store.imgListUrl = source.readString();
			store.serviceName = source.readString();

			return store;
		}
	};

}
