/*
 * Holds one tb_breakrule row as a mutable object. Each field carries the name of the column it
 * maps to, and violateId is marked as the key. The getters and setters pass values through
 * unchanged, with no checks, so nulls and blank strings are stored as given.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_breakrule")
public class BreakRule {

    @Column(name = "violateId")
    @PK
    private String violateId;// 违章编号

    @Column(name = "aopsId")
    private String aopsId;

    @Column(name = "carNo")
    private String carNo;

    @Column(name = "equipmentNo")
    private String equipmentNo;

    /**
     * Both dates are kept as strings in whatever format they arrive in, and nothing in this class
     * parses or orders them, so comparing two records by date needs parsing by the caller.
     */
    @Column(name = "inquiryDate")
    private String inquiryDate;

    @Column(name = "violateDate")
    private String violateDate;

    @Column(name = "violateRegion")
    private String violateRegion;

    @Column(name = "violateType")
    private String violateType;
    
    /**
     * This column name uses an underscore, unlike the other columns, and the field and its
     * accessors keep the same spelling. The column name sits in the annotation apart from the
     * field name, so renaming the field must leave the annotation value alone.
     */
    @Column(name = "is_notify")
    private String is_notify;// 是否已通知

    public String getViolateId() {
        return violateId;
    }

    public void setViolateId(String violateId) {
        this.violateId = violateId;
    }

    public String getAopsId() {
        return aopsId;
    }

    public void setAopsId(String aopsId) {
        this.aopsId = aopsId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getInquiryDate() {
        return inquiryDate;
    }

    public void setInquiryDate(String inquiryDate) {
        this.inquiryDate = inquiryDate;
    }

    public String getViolateDate() {
        return violateDate;
    }

    public void setViolateDate(String violateDate) {
        this.violateDate = violateDate;
    }

    public String getViolateRegion() {
        return violateRegion;
    }

    public void setViolateRegion(String violateRegion) {
        this.violateRegion = violateRegion;
    }

    public String getViolateType() {
        return violateType;
    }

    public void setViolateType(String violateType) {
        this.violateType = violateType;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public String getIs_notify() {
        return is_notify;
    }

    public void setIs_notify(String is_notify) {
        this.is_notify = is_notify;
    }
}
