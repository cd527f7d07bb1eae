/*
 * Holds one shop row for a list as public fields (coordinates, id, image, title, verification
 * flag, service items, address and distance) and parcels them. The flag is written as a byte, 1 or
 * 0, and read back as true for any nonzero byte. createFromParcel reads in the same order
 * writeToParcel writes, so a new field must go at the same position in both.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 维修门店列表解析
 */
public class RepairShopListBean implements Parcelable {

	public String lng;
	public String lat;
	public String garage_id;
	public String image_url;
	public String title;
	public boolean is_pa_verified;
	public String service_items;
	public String address;
	public String distance;
	
	
	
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
		dest.writeByte((byte) (is_pa_verified ? 1 : 0));
		dest.writeString(service_items);
		dest.writeString(address);
		dest.writeString(distance);
	}

	public static final Parcelable.Creator<RepairShopListBean> CREATOR = new Parcelable.Creator<RepairShopListBean>() {
		@Override
		public RepairShopListBean createFromParcel(Parcel source){
			// Built with the no-argument constructor and filled by direct field assignment.
			// distance is written last, so it must be read last.
			RepairShopListBean repairShopBean = new RepairShopListBean();
			repairShopBean.lng = source.readString();
			repairShopBean.lat = source.readString();
			repairShopBean.garage_id = source.readString();
			repairShopBean.image_url = source.readString();
			repairShopBean.title = source.readString();
			repairShopBean.is_pa_verified = source.readByte() != 0;
			repairShopBean.service_items = source.readString();
			repairShopBean.address = source.readString();
			repairShopBean.distance = source.readString();
			return repairShopBean;
		}

		@Override
		public RepairShopListBean[] newArray(int size) {
			return new RepairShopListBean[size];
		}
	};
	
}
