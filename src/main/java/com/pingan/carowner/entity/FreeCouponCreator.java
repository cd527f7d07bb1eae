/*
 * Rebuilds a FreeCoupon from a Parcel by reading its five strings in the order
 * FreeCoupon.writeToParcel wrote them.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FreeCouponCreator implements Parcelable.Creator<FreeCoupon> {
	@Override
	public FreeCoupon createFromParcel(Parcel parcel) {
		FreeCoupon freeCoupon = new FreeCoupon();
		freeCoupon.equitiesTimes = parcel.readString();
		freeCoupon.serviceItemName = parcel.readString();
		freeCoupon.serviceItemId = parcel.readString();
		freeCoupon.serviceImgUrl = parcel.readString();
		freeCoupon.instruction = parcel.readString();
		return freeCoupon;
	}

	@Override
	public FreeCoupon[] newArray(int size) {
		return new FreeCoupon[size];
	}

}
