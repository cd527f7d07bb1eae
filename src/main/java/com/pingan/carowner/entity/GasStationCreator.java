/*
 * Rebuilds a GasStation from a Parcel by reading each field in the order GasStation.writeToParcel
 * wrote it, assigning the package-private fields directly.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GasStationCreator implements Parcelable.Creator<GasStation>
{
	public GasStation createFromParcel(Parcel parcel)
	{
	    GasStation gasStation = new GasStation();
	    gasStation.id = parcel.readString();
	    gasStation.brand = parcel.readString();
	    gasStation.discount = parcel.readInt();
	    gasStation.discount1 = parcel.readInt();
	    gasStation.discountdesc = parcel.readString();
	    gasStation.stationLevel = parcel.readString();
	    gasStation.jingdu = parcel.readString();
	    gasStation.weidu = parcel.readString();
	    gasStation.stationName = parcel.readString();
	    gasStation.stationAddress = parcel.readString();
	    gasStation.juli = parcel.readString();
	    gasStation.gasNo = parcel.readString();
	    gasStation.stationPrice1 = parcel.readString();
	    gasStation.stationPrice2 = parcel.readString();
	    // readArrayList builds a new ArrayList from the length-prefixed values that writeArray
	    // stored, resolving them with GasStation's class loader; for these lists the values are
	    // strings.
	    gasStation.gasTypeList = parcel.readArrayList(GasStation.class.getClassLoader());
	    gasStation.priceList = parcel.readArrayList(GasStation.class.getClassLoader());
	    gasStation.serviceTypeList = parcel.readArrayList(GasStation.class.getClassLoader());
	    gasStation.user = parcel.readString();
	    gasStation.createDate = parcel.readString();
	    gasStation.comment = parcel.readString();
	    return gasStation;
	}

	public GasStation[] newArray(int size)
	{
	    return new GasStation[size];
	}
}
