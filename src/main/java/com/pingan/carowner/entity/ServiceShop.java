/*
 * Holds one service outlet's details as strings and carries them between Android components as a
 * Parcelable. Every field starts with a fixed sample value, so an instance used without any setter
 * calls shows that sample rather than blanks. writeToParcel and CREATOR.createFromParcel work as a
 * pair: the first writes the seventeen fields in one fixed order, and the second reads them back
 * in that same order and assigns the fields directly. Coordinates, distance and usage count stay
 * strings, so any numeric use needs parsing outside this class.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc: 服务网点
 * 
 */
public class ServiceShop implements Parcelable {

	/**
	 * These defaults are fixed sample content; createFromParcel replaces every one of them, and a
	 * field becomes null if null was written for it.
	 */
	String vendorNetName = "示例汽车美容养护中心";
	String vendorNetID = "123456";
	String address = "示例区示例路与示例大道交叉处";
	String distance = "1968.0";
	String longitude = "114.0405130000";
	String latitude = "22.5385040000";
	String usedNum = "1234";
	String receiveUserName = "张三";
	String receiveTelephone = "10000000000";
	String ownerName = "赵四";
	String ownerTelephone = "0000-00000000";
	String serviceContent = "原价80元的汽车清洁护理套餐，汽车生活的贴心管家，让您的爱车持久光洁如新，让您乐享从容！";
	String servicePlanName = "价值80元豪华洗车套餐";
	String serviceDescription = "有效期：    2013-12-18至2014-10-31\n预约信息：无需预约\n咨询电话：0000-00000000\n使用规则：须一次性体验完毕，不可与其他优惠券同享，如需洗车券发票，请在消费时向商户提出（限7座及以下车型）";
	String remark = "";
	String imgListUrl = "http://shop.example/img/00030935_SUB11.jpg";
	String imgDetailUrl = "http://12134.html";





	/**
	 * Leaves every field at its sample default; CREATOR relies on this no-argument constructor and
	 * then overwrites all fields.
	 */
	public ServiceShop() {

	}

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

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerTelephone() {
		return ownerTelephone;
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

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setOwnerTelephone(String ownerTelephone) {
		this.ownerTelephone = ownerTelephone;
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

	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}

	public void setVendorNetID(String vendorNetID) {
		this.vendorNetID = vendorNetID;
	}

	public void setVendorNetName(String vendorNetName) {
		this.vendorNetName = vendorNetName;
	}



	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all seventeen fields as strings in a fixed order that createFromParcel reads back by
	 * position. Adding, removing or reordering a field here without the same change there shifts
	 * every later value into the wrong field. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(vendorNetName);
		dest.writeString(vendorNetID);
		dest.writeString(address);
		dest.writeString(distance);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(usedNum);
		dest.writeString(receiveUserName);
		dest.writeString(receiveTelephone);
		dest.writeString(ownerName);
		dest.writeString(ownerTelephone);
		dest.writeString(serviceContent);
		dest.writeString(servicePlanName);
		dest.writeString(serviceDescription);
		dest.writeString(remark);
		dest.writeString(imgListUrl);
		dest.writeString(imgDetailUrl);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a parcel,
	 * so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<ServiceShop> CREATOR = new Parcelable.Creator<ServiceShop>() {

		@Override
		public ServiceShop createFromParcel(Parcel source) {
			// Starts from the sample defaults, and the reads that follow overwrite each of them.
			ServiceShop serviceShop = new ServiceShop();
			// Reads are positional: this takes the first string written by writeToParcel, and each
			// later read takes the next one, so the two orders must match exactly.
			serviceShop.vendorNetName = source.readString();
			serviceShop.vendorNetID = source.readString();
			serviceShop.address = source.readString();
			serviceShop.distance = source.readString();
			serviceShop.longitude = source.readString();
			serviceShop.latitude = source.readString();
			serviceShop.usedNum = source.readString();
			serviceShop.receiveUserName = source.readString();
			serviceShop.receiveTelephone = source.readString();
			serviceShop.ownerName=source.readString();
			serviceShop.ownerTelephone = source.readString();
			serviceShop.serviceContent=source.readString();
			serviceShop.servicePlanName=source.readString();
			serviceShop.serviceDescription=source.readString();
			serviceShop.remark=source.readString();
			serviceShop.imgListUrl=source.readString();
			serviceShop.imgDetailUrl = source.readString();


			return serviceShop;
		}

		// Gives Android an array of the requested size, with every slot null, for parceling arrays
		// of shops.
		@Override
		public ServiceShop[] newArray(int size) {
			return new ServiceShop[size];
		}
	};

}
