/*
 * Carries a repair shop's detail fields as public strings plus one verification flag, and parcels
 * them for passing between components. The flag travels as a single byte, placed between title and
 * service_items. createFromParcel reads fields in exactly the order they are written, so adding or
 * moving a field means changing both methods at the same position.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 维修门店详情解析
 *
 */
public class RepairShopDetailBean implements Parcelable{

	public String lng;
	public String lat;
	public String garage_id;
	public String image_url;
	public String title;
	public boolean is_pa_verified;
	public String service_items;
	public String address;
	public String facilities;
	public String phone;
	public String basic_info;
	public String coupon_info;
	public String open_time;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(lng);
		dest.writeString(lat);
		dest.writeString(garage_id);
		dest.writeString(image_url);
		dest.writeString(title);
		// Written as 1 for true and 0 for false. The reader treats any nonzero byte as true.
		dest.writeByte((byte) (is_pa_verified ? 1 : 0));
		dest.writeString(service_items);
		dest.writeString(address);
		dest.writeString(facilities);
		dest.writeString(phone);
		dest.writeString(basic_info);
		dest.writeString(coupon_info);
		dest.writeString(open_time);
	}

	public static final Creator<RepairShopDetailBean> CREATOR = new Creator<RepairShopDetailBean>() {
		@Override
		public RepairShopDetailBean createFromParcel(Parcel source) {
			// There are no setters, so fields are assigned directly, in the same order
			// writeToParcel uses.
			RepairShopDetailBean repairShopDetailBean = new RepairShopDetailBean();
			repairShopDetailBean.lng = source.readString();
			repairShopDetailBean.lat = source.readString();
			repairShopDetailBean.garage_id = source.readString();
			repairShopDetailBean.image_url = source.readString();
			repairShopDetailBean.title = source.readString();
			repairShopDetailBean.is_pa_verified = source.readByte() != 0;
			repairShopDetailBean.service_items = source.readString();
			repairShopDetailBean.address = source.readString();
			repairShopDetailBean.facilities = source.readString();
			repairShopDetailBean.phone = source.readString();
			repairShopDetailBean.basic_info = source.readString();
			repairShopDetailBean.coupon_info = source.readString();
			repairShopDetailBean.open_time = source.readString();
			return repairShopDetailBean;
		}

		@Override
		public RepairShopDetailBean[] newArray(int size) {
			return new RepairShopDetailBean[size];
		}
	};
}
