/*
 * Carries a service coupon's usage count, name, id, image URL and instruction as five strings that
 * can cross Android component boundaries as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and FreeCouponCreator, reached through CREATOR, reads them back in that same order
 * and assigns the public fields directly.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeCoupon  implements Parcelable{
	public String equitiesTimes;
	public String serviceItemName;
	public String serviceItemId;
	public String serviceImgUrl;
	public String instruction;
	

	public int describeContents() {
		return 0;
	}

	public String getEquitiesTimes() {
		return equitiesTimes;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getServiceImgUrl() {
		return serviceImgUrl;
	}

	public String getServiceItemId() {
		return serviceItemId;
	}

	public String getServiceItemName() {
		return serviceItemName;
	}

	public void setEquitiesTimes(String equitiesTimes) {
		this.equitiesTimes = equitiesTimes;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public void setServiceImgUrl(String serviceImgUrl) {
		this.serviceImgUrl = serviceImgUrl;
	}

	public void setServiceItemId(String serviceItemId) {
		this.serviceItemId = serviceItemId;
	}

	public void setServiceItemName(String serviceItemName) {
		this.serviceItemName = serviceItemName;
	}

	/**
	 * The order of these writes is the wire format; any added or reordered field must be mirrored
	 * in FreeCouponCreator.createFromParcel.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.equitiesTimes);
		parcel.writeString(this.serviceItemName);
		parcel.writeString(this.serviceItemId);
		parcel.writeString(this.serviceImgUrl);
		parcel.writeString(this.instruction);
	}
	
	public static final Parcelable.Creator<FreeCoupon> CREATOR = new FreeCouponCreator();
}
