/*
 * Describes one service ticket in two roles: the LiteOrm annotations map it to the
 * tb_serviceticket table, and Parcelable lets Android pass it between components. The database key
 * _id is auto-increment and is separate from Id, a plain long column set through setId.
 * writeToParcel and CREATOR.createFromParcel exchange 24 values in one fixed order: Id first as a
 * long, serviceUnitPrice as a double, and the rest as strings. _id is not among them, so a ticket
 * rebuilt from a parcel has _id 0 rather than its stored key.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

@Table("tb_serviceticket")
public class ServiceTicket implements Parcelable {

    /**
     * Row key chosen by auto-increment on insert; the class offers no getter or setter for it.
     */
    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    private long _id = 0;

    /**
     * Separate from _id: an ordinary column whose value comes from setId, and the first value
     * written to the parcel, as a long.
     */
    @Column("Id")
    long Id = 0;

    /**
     * Status is kept as text and defaults to "0"; no status value is checked anywhere in this
     * class.
     */
    @Column("ticketStatus")
    String ticketStatus = "0";

    @Column("mappingItemName")
    String mappingItemName = "";


    @Column("offerId")
    String offerId = "";

    @Column("itemId")
    String itemId = "";

    /**
     * The service period's start and end are plain strings; this class neither parses them nor
     * checks their order.
     */
    @Column("serviceStartTime")
    String serviceStartTime = "";

    @Column("serviceEndTime")
    String serviceEndTime = "";

    /**
     * A boxed Double. writeToParcel unboxes it, so it must be non-null whenever the ticket is
     * parceled, or the unboxing throws NullPointerException.
     */
    @Column("serviceUnitPrice")
    Double serviceUnitPrice =  0.0;

    @Column("serviceUnit")
    String serviceUnit = "";

    @Column("aopsID")
    String aopsID = "";

    @Column("carNo")
    String carNo = "";

    @Column("qrCode")
    String qrCode = "";

    @Column("consumerCode")
    String consumerCode = "";

    @Column("orgCode")
    String orgCode = "";

    @Column("departmentCode")
    String departmentCode = "";

    @Column("serviceContent")
    String serviceContent = "";

    @Column("serviceDescription")
    String serviceDescription = "";

    @Column("mappingItemDescription")
    String mappingItemDescription = "";

    @Column("sourceFrom")
    String sourceFrom = "";

    /**
     * The only field with no default, so it stays null until setCometime runs; writeString and
     * readString carry that null through a parcel unchanged.
     */
    @Column("cometime")
    String cometime;

    @Column("consumeDate")
    String consumeDate = "";

    @Column("vendorNetId")
    String vendorNetId = "";

    @Column("vendorNetName")
    String vendorNetName = "";

    @Column("vendorNetAddress")
    String vendorNetAddress = "";


    public String getAopsID() {
        return aopsID;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCometime() {
        return cometime;
    }

    public String getConsumeDate() {
        return consumeDate;
    }

    public String getConsumerCode() {
        return consumerCode;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    /**
     * Returns the Id column, not the auto-increment _id key.
     */
    public long getId() {
        return Id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMappingItemDescription() {
        return mappingItemDescription;
    }

    public String getMappingItemName() {
        return mappingItemName;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public Double getServiceUnitPrice() {
        return serviceUnitPrice;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }





    public String getTicketStatus() {
        return ticketStatus;
    }




    public String getVendorNetAddress() {
        return vendorNetAddress;
    }

    public String getVendorNetId() {
        return vendorNetId;
    }

    public String getVendorNetName() {
        return vendorNetName;
    }




    public void setAopsID(String aopsID) {
        this.aopsID = aopsID;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }



    public void setCometime(String cometime) {
        this.cometime = cometime;
    }

    public void setConsumeDate(String consumeDate) {
        this.consumeDate = consumeDate;
    }

    public void setConsumerCode(String consumerCode) {
        this.consumerCode = consumerCode;
    }



    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }


    public void setId(long id) {
        Id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMappingItemDescription(String mappingItemDescription) {
        this.mappingItemDescription = mappingItemDescription;
    }









    public void setMappingItemName(String mappingItemName) {
        this.mappingItemName = mappingItemName;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }



    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }


    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }

    /**
     * Accepts null, but a null price must be replaced before writeToParcel runs; createFromParcel
     * always passes a value boxed from a primitive.
     */
    public void setServiceUnitPrice(Double serviceUnitPrice) {
        this.serviceUnitPrice = serviceUnitPrice;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }


    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setVendorNetAddress(String vendorNetAddress) {
        this.vendorNetAddress = vendorNetAddress;
    }

    public void setVendorNetId(String vendorNetId) {
        this.vendorNetId = vendorNetId;
    }

    public void setVendorNetName(String vendorNetName) {
        this.vendorNetName = vendorNetName;
    }



    /**
     * Writes 24 values in a fixed order that createFromParcel reads back by position, so any field
     * that is added or moved must change in both methods identically. The flags argument is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Id goes first as a long, and the matching first read is readLong; a mismatch in type or
        // position shifts everything read after it.
        parcel.writeLong(Id);
        parcel.writeString(ticketStatus);
        parcel.writeString(mappingItemName);
        parcel.writeString(offerId);
        parcel.writeString(itemId);
        parcel.writeString(serviceStartTime);
        parcel.writeString(serviceEndTime);
        // Unboxes serviceUnitPrice and writes it as a double, so the reader must call readDouble
        // at this same position.
        parcel.writeDouble(serviceUnitPrice);
        parcel.writeString(serviceUnit);
        parcel.writeString(aopsID);
        parcel.writeString(carNo);
        parcel.writeString(qrCode);
        parcel.writeString(consumerCode);
        parcel.writeString(orgCode);
        parcel.writeString(departmentCode);
        parcel.writeString(serviceContent);
        parcel.writeString(serviceDescription);
        parcel.writeString(mappingItemDescription);
        parcel.writeString(sourceFrom);
        // cometime may be null here; writeString records the null and readString returns it as
        // null.
        parcel.writeString(cometime);
        parcel.writeString(consumeDate);
        parcel.writeString(vendorNetId);
        parcel.writeString(vendorNetName);
        parcel.writeString(vendorNetAddress);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and final under this name.
     */
    public final static Parcelable.Creator<ServiceTicket> CREATOR = new Parcelable.Creator<ServiceTicket>() {
        public ServiceTicket createFromParcel(Parcel in) {
            // Rebuilds the ticket through its setters, starting from the field defaults; _id is
            // never read and stays 0.
            ServiceTicket serviceTicket = new ServiceTicket();
            serviceTicket.setId(in.readLong());
            serviceTicket.setTicketStatus(in.readString());
            serviceTicket.setMappingItemName(in.readString());
            serviceTicket.setOfferId(in.readString());
            serviceTicket.setItemId(in.readString());
            serviceTicket.setServiceStartTime(in.readString());
            serviceTicket.setServiceEndTime(in.readString());
            // readDouble returns a primitive that is autoboxed here, so a ticket read from a
            // parcel always has a non-null price.
            serviceTicket.setServiceUnitPrice(in.readDouble());
            serviceTicket.setServiceUnit(in.readString());
            serviceTicket.setAopsID(in.readString());
            serviceTicket.setCarNo(in.readString());
            serviceTicket.setQrCode(in.readString());
            serviceTicket.setConsumerCode(in.readString());
            serviceTicket.setOrgCode(in.readString());
            serviceTicket.setDepartmentCode(in.readString());
            serviceTicket.setServiceContent(in.readString());
            serviceTicket.setServiceDescription(in.readString());
            serviceTicket.setMappingItemDescription(in.readString());
            serviceTicket.setSourceFrom(in.readString());
            serviceTicket.setCometime(in.readString());
            serviceTicket.setConsumeDate(in.readString());
            serviceTicket.setVendorNetId(in.readString());
            serviceTicket.setVendorNetName(in.readString());
            serviceTicket.setVendorNetAddress(in.readString());
            return serviceTicket;
        }

        // Sized array for Android's array unparceling; every slot starts null.
        public ServiceTicket[] newArray(int size) {
            return new ServiceTicket[size];
        }
    };
}
