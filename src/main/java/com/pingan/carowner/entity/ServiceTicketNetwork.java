/*
 * Holds one outlet record of string fields, such as identifiers, location, contacts and image
 * links. LiteOrm stores it in tb_serviceticketnetwork, and Android passes it between components as
 * a Parcelable. Every column except cometime defaults to the empty string, so a fresh instance has
 * no null field other than cometime. writeToParcel and CREATOR.createFromParcel move nineteen
 * strings in one fixed order, and the reader restores each one through its setter. The
 * auto-increment key _id is left out of that exchange, so an instance rebuilt from a parcel has
 * _id 0.
 */
package com.pingan.carowner.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

@Table("tb_serviceticketnetwork")
public class ServiceTicketNetwork implements Parcelable {

    /**
     * Key chosen by auto-increment on insert; the class has no accessor for it and the parcel does
     * not carry it.
     */
    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    private long _id = 0;

    @Column("aopsID")
    String aopsID = "";

    @Column("offerID")
    String offerID = "";

    @Column("vendorNetId")
    String vendorNetId = "";

    @Column("vendorNetName")
    String vendorNetName = "";

    @Column("partnerCode")
    String partnerCode = "";

    @Column("orgCode")
    String orgCode = "";

    @Column("departmentCode")
    String departmentCode = "";

    /**
     * Coordinates are kept as strings and are empty by default; nothing in this class parses or
     * range-checks them.
     */
    @Column("longitude")
    String longitude = "";

    @Column("latitude")
    String latitude = "";

    @Column("address")
    String address = "";

    @Column("remark")
    String remark = "";

    @Column("sourceFrom")
    String sourceFrom = "";

    @Column("receiveUsername")
    String receiveUsername = "";

    @Column("receiveTelephone")
    String receiveTelephone = "";

    @Column("imgListUrl")
    String imgListUrl = "";

    @Column("imgDetailUrl")
    String imgDetailUrl = "";

    /**
     * usedNum and distance are plain strings like the other columns; nothing here parses them, so
     * their empty defaults reach any consumer unchanged.
     */
    @Column("usedNum")
    String usedNum = "";

    @Column("distance")
    String distance = "";

    /**
     * Unlike every other column it has no default, so it is null until setCometime is called; a
     * null value comes back as null after a parcel round trip.
     */
    @Column("cometime")
    String cometime;



    public String getAddress() {
        return address;
    }

    public String getAopsID() {
        return aopsID;
    }

    public String getCometime() {
        return cometime;
    }

    public String getDepartmentCode() {
        return departmentCode;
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

    public String getOfferID() {
        return offerID;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getReceiveTelephone() {
        return receiveTelephone;
    }

    public String getReceiveUsername() {
        return receiveUsername;
    }

    public String getRemark() {
        return remark;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getUsedNum() {
        return usedNum;
    }

    public String getVendorNetId() {
        return vendorNetId;
    }

    public String getVendorNetName() {
        return vendorNetName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAopsID(String aopsID) {
        this.aopsID = aopsID;
    }

    public void setCometime(String cometime) {
        this.cometime = cometime;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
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

    public void setOfferID(String offerID) {
        this.offerID = offerID;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * Stores partnerCode, which is the fifth value in the parcel order.
     */
    public void setPartnerCode(String partnetCode) {
        this.partnerCode = partnetCode;
    }

    public void setReceiveTelephone(String receiveTelephone) {
        this.receiveTelephone = receiveTelephone;
    }

    public void setReceiveUsername(String receiveUsername) {
        this.receiveUsername = receiveUsername;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setUsedNum(String usedNum) {
        this.usedNum = usedNum;
    }

    public void setVendorNetId(String vendorNetId) {
        this.vendorNetId = vendorNetId;
    }

    public void setVendorNetName(String vendorNetName) {
        this.vendorNetName = vendorNetName;
    }


    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen strings in the same order that createFromParcel reads them. Reads are
     * positional, so changing one method without the other puts each later value into the wrong
     * field. For example, dropping partnerCode here would make the reader store orgCode's value in
     * partnerCode, departmentCode's value in orgCode, and so on down the list. The flags argument
     * is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(aopsID);
        parcel.writeString(offerID);
        parcel.writeString(vendorNetId);
        parcel.writeString(vendorNetName);
        parcel.writeString(partnerCode);
        parcel.writeString(orgCode);
        parcel.writeString(departmentCode);
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeString(address);
        parcel.writeString(remark);
        parcel.writeString(sourceFrom);
        parcel.writeString(receiveUsername);
        parcel.writeString(receiveTelephone);
        parcel.writeString(imgListUrl);
        parcel.writeString(imgDetailUrl);
        parcel.writeString(usedNum);
        parcel.writeString(distance);
        // cometime is last and may be null; writeString records the null and readString returns it
        // as null.
        parcel.writeString(cometime);
    }

    /**
     * Android looks this field up by name when unparceling, so it must remain a public static
     * field called CREATOR.
     */
    public final static Parcelable.Creator<ServiceTicketNetwork> CREATOR = new Parcelable.Creator<ServiceTicketNetwork>() {
        public ServiceTicketNetwork createFromParcel(Parcel in) {
            // Starts with empty-string defaults and a null cometime; each setter call below
            // replaces one field with the next string from the parcel.
            ServiceTicketNetwork serviceTicketNetwork = new ServiceTicketNetwork();
            serviceTicketNetwork.setAopsID(in.readString());
            serviceTicketNetwork.setOfferID(in.readString());
            serviceTicketNetwork.setVendorNetId(in.readString());
            serviceTicketNetwork.setVendorNetName(in.readString());
            serviceTicketNetwork.setPartnerCode(in.readString());
            serviceTicketNetwork.setOrgCode(in.readString());
            serviceTicketNetwork.setDepartmentCode(in.readString());
            serviceTicketNetwork.setLongitude(in.readString());
            serviceTicketNetwork.setLatitude(in.readString());
            serviceTicketNetwork.setAddress(in.readString());
            serviceTicketNetwork.setRemark(in.readString());
            serviceTicketNetwork.setSourceFrom(in.readString());
            serviceTicketNetwork.setReceiveUsername(in.readString());
            serviceTicketNetwork.setReceiveTelephone(in.readString());
            serviceTicketNetwork.setImgListUrl(in.readString());
            serviceTicketNetwork.setImgDetailUrl(in.readString());
            serviceTicketNetwork.setUsedNum(in.readString());
            serviceTicketNetwork.setDistance(in.readString());
            // The nineteenth read matches the last write; _id is never read, so it stays 0.
            serviceTicketNetwork.setCometime(in.readString());

            return serviceTicketNetwork;
        }

        // Sized array for unparceling many records at once; every slot starts null.
        public ServiceTicketNetwork[] newArray(int size) {
            return new ServiceTicketNetwork[size];
        }
    };

}
