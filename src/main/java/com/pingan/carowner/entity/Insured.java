/*
 * Holds one policy record as a plain bean whose class is annotated for table tb_Insured, with one
 * annotated column per field. Every field, including the begin and end times and the flag-like
 * fields, is a String, so nothing here parses, validates or defaults a value. Callers read and
 * write through the getter and setter pairs only, and no method depends on another.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 保单信息
 */
@Table(name = "tb_Insured")
public class Insured {
    
    /**
     * The column name in each annotation is written separately from the field name and here
     * matches it letter for letter.
     */
    @Column(name = "aopsId")
    private String aopsId;
    
    @Column(name = "carNo")
    private String carNo;
    
    @Column(name = "carOwnername")
    private String carOwnername;
    
    @Column(name = "clientName")
    private String clientName;
    
    @Column(name = "clientNo")
    private String clientNo;
    
    /**
     * enableRenewal and isRenewal are separate columns set independently; nothing in this class
     * ties one to the other.
     */
    @Column(name = "enableRenewal")
    private String enableRenewal;
    
    /**
     * Begin and end times are kept as text, so any ordering or date comparison between them is up
     * to the caller.
     */
    @Column(name = "insuranceBeginTime")
    private String insuranceBeginTime;
    
    @Column(name = "insuranceEndTime")
    private String insuranceEndTime;
    
    /**
     * isNotify is a String, not a boolean, so callers decide which text values count as set.
     */
    @Column(name = "isNotify")
    private String isNotify;
    
    @Column(name = "isRenewal")
    private String isRenewal;
    
    @Column(name = "mobilePhone")
    private String mobilePhone;
    
    @Column(name = "organization")
    private String organization;
    
    @Column(name = "planCode")
    private String planCode;
    
    @Column(name = "polId")
    private String polId;
    
    @Column(name = "polNo")
    @PK
    private String polNo;
    
    /**
     * policypersonInfo holds its content as one String; this class does not split or interpret it.
     */
    @Column(name = "policypersonInfo")
    private String policypersonInfo;
    
    /**
     * No field has an initializer, so every getter returns null until the matching setter has been
     * called.
     */
    public String getAopsId() {
        return aopsId;
    }
    
    public String getCarNo() {
        return carNo;
    }
    
    public String getCarOwnername() {
        return carOwnername;
    }
    
    public String getClientName() {
        return clientName;
    }
    
    public String getClientNo() {
        return clientNo;
    }
    
    public String getEnableRenewal() {
        return enableRenewal;
    }
    
    public String getInsuranceBeginTime() {
        return insuranceBeginTime;
    }
    
    public String getInsuranceEndTime() {
        return insuranceEndTime;
    }
    
    public String getIsNotify() {
        return isNotify;
    }
    
    public String getIsRenewal() {
        return isRenewal;
    }
    
    public String getMobilePhone() {
        return mobilePhone;
    }
    
    public String getOrganization() {
        return organization;
    }
    
    public String getPlanCode() {
        return planCode;
    }
    
    public String getPolId() {
        return polId;
    }
    
    public String getPolNo() {
        return polNo;
    }
    
    public String getPolicypersonInfo() {
        return policypersonInfo;
    }
    
    /**
     * Setters store the argument as given, with no checks; null and empty strings are both
     * accepted.
     */
    public void setAopsId(String aopsId) {
        this.aopsId = aopsId;
    }
    
    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
    
    public void setCarOwnername(String carOwnername) {
        this.carOwnername = carOwnername;
    }
    
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
    
    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
    }
    
    public void setEnableRenewal(String enableRenewal) {
        this.enableRenewal = enableRenewal;
    }
    
    public void setInsuranceBeginTime(String insuranceBeginTime) {
        this.insuranceBeginTime = insuranceBeginTime;
    }
    
    public void setInsuranceEndTime(String insuranceEndTime) {
        this.insuranceEndTime = insuranceEndTime;
    }
    
    public void setIsNotify(String isNotify) {
        this.isNotify = isNotify;
    }
    
    public void setIsRenewal(String isRenewal) {
        this.isRenewal = isRenewal;
    }
    
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
    
    public void setOrganization(String organization) {
        this.organization = organization;
    }
    
    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }
    
    public void setPolId(String polId) {
        this.polId = polId;
    }
    
    public void setPolNo(String polNo) {
        this.polNo = polNo;
    }
    
    public void setPolicypersonInfo(String policypersonInfo) {
        this.policypersonInfo = policypersonInfo;
    }
    
}
