/*
 * Models one fuel station as twenty fields, mostly strings plus two int discounts and three string
 * lists, and passes it between Android components as a Parcelable. Fields are package-private so
 * that GasStationCreator, in the same package, can assign them directly when rebuilding from a
 * Parcel. writeToParcel and GasStationCreator.createFromParcel must handle the fields in the same
 * order, because a Parcel carries no field names.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GasStation  implements Parcelable
{
	/**
	 * No constructor is declared, so the three lists start null and must be set before
	 * writeToParcel, which calls toArray on each.
	 */
	String id;
	String brand;
	int discount;
	int discount1;
	String discountdesc;
	String stationLevel;
	String jingdu;
	String weidu;
	String stationName;
	String stationAddress;
	String juli;
	String gasNo;
	String stationPrice1;
	String stationPrice2;
	ArrayList<String> gasTypeList;
	ArrayList<String> priceList;
	ArrayList<String> serviceTypeList;
	String user;
	String createDate;
	String comment;
	
	public int describeContents()
	{
		return 0;
	}
	
	public String getBrand()
	{
		return this.brand;
	}
	
	public String getComment()
	{
		return this.comment;
	}
	
	public String getCreateDate()
	{
		return this.createDate;
	}

	public int getDiscount()
	{
	    return this.discount;
	}

	public int getDiscount1()
	{
	    return this.discount1;
	}

	public String getDiscountdesc()
	{
	    return this.discountdesc;
	}

	public String getGasNo()
	{
	    return this.gasNo;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this station.
	 */
	public ArrayList<String> getGasTypeList()
	{
	    return this.gasTypeList;
	}

	public String getId()
	{
	    return this.id;
	}

	public String getJingdu()
	{
	    return this.jingdu;
	}

	public String getJuli()
	{
	    return this.juli;
	}

	public ArrayList<String> getPriceList()
	{
	    return this.priceList;
	}

	public ArrayList<String> getServiceTypeList()
	{
	    return this.serviceTypeList;
	}

	public String getStationAddress()
	{
	    return this.stationAddress;
	}

	public String getStationLevel()
	{
	    return this.stationLevel;
	}

	public String getStationName()
	{
	    return this.stationName;
	}

	public String getStationPrice1()
	{
	    return this.stationPrice1;
	}

	public String getStationPrice2()
	{
	    return this.stationPrice2;
	}

	public String getUser()
	{
	    return this.user;
	}

	public String getWeidu()
	{
	    return this.weidu;
	}

	public void setBrand(String brand)
	{
	    this.brand = brand;
	}

	public void setComment(String comment)
	{
	    this.comment = comment;
	}

	public void setCreateDate(String createDate)
	{
	    this.createDate = createDate;
	}

	public void setDiscount(int discount)
	{
	    this.discount = discount;
	}

	public void setDiscount1(int discount1)
	{
	    this.discount1 = discount1;
	}

	public void setDiscountdesc(String discountdesc)
	{
	    this.discountdesc = discountdesc;
	}

	public void setGasNo(String gasNo)
	{
	    this.gasNo = gasNo;
	}

	/**
	 * Stores the caller's list reference without copying, so later edits to that list change this
	 * station.
	 */
	public void setGasTypeList(ArrayList<String> gasTypeList)
	{
	    this.gasTypeList = gasTypeList;
	}

	public void setId(String id)
	{
	    this.id = id;
	}

	public void setJingdu(String jingdu)
	{
	    this.jingdu = jingdu;
	}

	public void setJuli(String juli)
	{
	    this.juli = juli;
	}

	public void setPriceList(ArrayList<String> priceList)
	{
	    this.priceList = priceList;
	}

	public void setServiceTypeList(ArrayList<String> serviceTypeList)
	{
	    this.serviceTypeList = serviceTypeList;
	}

	public void setStationAddress(String stationAddress)
	{
	    this.stationAddress = stationAddress;
	}

	public void setStationLevel(String stationLevel)
	{
	    this.stationLevel = stationLevel;
	}

	public void setStationName(String stationName)
	{
	    this.stationName = stationName;
	}

	public void setStationPrice1(String stationPrice1)
	{
	    this.stationPrice1 = stationPrice1;
	}

	public void setStationPrice2(String stationPrice2)
	{
	    this.stationPrice2 = stationPrice2;
	}

	public void setUser(String user)
	{
	    this.user = user;
	}

	public void setWeidu(String weidu)
	{
	    this.weidu = weidu;
	}

	/**
	 * Writes two strings, the two int discounts, ten more strings, the three lists as object
	 * arrays, and then three final strings; GasStationCreator reads them back in exactly this
	 * order.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
	    parcel.writeString(this.id);
	    parcel.writeString(this.brand);
	    parcel.writeInt(this.discount);
	    parcel.writeInt(this.discount1);
	    parcel.writeString(this.discountdesc);
	    parcel.writeString(this.stationLevel);
	    parcel.writeString(this.jingdu);
	    parcel.writeString(this.weidu);
	    parcel.writeString(this.stationName);
	    parcel.writeString(this.stationAddress);
	    parcel.writeString(this.juli);
	    parcel.writeString(this.gasNo);
	    parcel.writeString(this.stationPrice1);
	    parcel.writeString(this.stationPrice2);
	    // Each list must be non-null here; an empty list is written as a zero-length array and is
	    // read back as an empty list.
	    parcel.writeArray(this.gasTypeList.toArray());
	    parcel.writeArray(this.priceList.toArray());
	    parcel.writeArray(this.serviceTypeList.toArray());
	    parcel.writeString(this.user);
	    parcel.writeString(this.createDate);
	    parcel.writeString(this.comment);
	}
	
	public static final Parcelable.Creator<GasStation> CREATOR = new GasStationCreator();
}
