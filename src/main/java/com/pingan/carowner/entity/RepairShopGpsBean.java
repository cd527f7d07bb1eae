/*
 * Holds a shop's coordinates, id and distance, parcels them, and orders shops by numeric distance,
 * so sorting a list puts the nearest first.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RepairShopGpsBean implements Parcelable, Comparable<Object>{
	
	public String lng;
	public String lat;
	public String garage_id;
	/**
	 * Defaults to "0" so compareTo can parse a bean whose distance was never set. Any value stored
	 * here must parse as a float.
	 */
	public String distanc = "0";
	
	
	@Override
	public int compareTo(Object another) {
		RepairShopGpsBean gpsBean = (RepairShopGpsBean) another;
        // The argument is cast, so comparing with another type throws ClassCastException, and an
        // unparsable distance also throws. Comparing "9" with "12" gives 9.0 against 12.0 and a
        // negative result, whereas string order would put "12" first.
        return Float.compare(Float.valueOf(this.distanc), Float.valueOf(gpsBean.distanc));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int i) {
		dest.writeString(lng);
		dest.writeString(lat);
		dest.writeString(garage_id);
		dest.writeString(distanc);
	}

	public static final Parcelable.Creator<RepairShopGpsBean> CREATOR = new Parcelable.Creator<RepairShopGpsBean>() {
		@Override
		public RepairShopGpsBean createFromParcel(Parcel source) {
			RepairShopGpsBean gpsBean = new RepairShopGpsBean();
			gpsBean.lng = source.readString();
			gpsBean.lat = source.readString();
			gpsBean.garage_id = source.readString();
			gpsBean.distanc = source.readString();
			return gpsBean;
		}

		@Override
		public RepairShopGpsBean[] newArray(int size) {
			return new RepairShopGpsBean[size];
		}
	};

}
