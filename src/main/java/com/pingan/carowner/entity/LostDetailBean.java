/*
 * Holds one loss-assessment line as a bean annotated for table tb_LostDetail. Counts, fees and
 * labour and material values are all Strings, while the @PK lostId is an int. carMark is the one
 * field without a column annotation.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 定损结果
 */
@Table(name = "tb_LostDetail")
public class LostDetailBean {
	
	/**
	 * count is text, so any arithmetic on it needs parsing by the caller first.
	 */
	@Column(name = "count")
	private String count;
	
	@Column(name = "factoryName")
	private String factoryName;
	
	@Column(name = "feeAgreed")
	private String feeAgreed;
	
	@Column(name = "feeName")
	private String feeName;
	
	@Column(name = "feeType")
	private String feeType;
	
	@Column(name = "lostId")
	@PK
	private int lostId;
	
	@Column(name = "manpowerLast")
	private String manpowerLast;
	
	@Column(name = "materialLast")
	private String materialLast;
	
	/**
	 * reportId is a plain String column; this class does not link it to any other record.
	 */
	@Column(name = "reportId")
	private String reportId;
	
	private String carMark;

    public String getCarMark() {
        return carMark;
    }
    
    public void setCarMark(String carMark) {
        this.carMark = carMark;
    }

    /**
     * Like the other String getters, this returns null until the setter has been called.
     */
    public String getCount() {
        return count;
    }
	
	public String getFactoryName() {
        return factoryName;
    }
	
	public String getFeeAgreed() {
        return feeAgreed;
    }
	
	public String getFeeName() {
        return feeName;
    }
	
	public String getFeeType() {
        return feeType;
    }
	
	public int getLostId() {
        return lostId;
    }
	
	public String getManpowerLast() {
        return manpowerLast;
    }
	
	public String getMaterialLast() {
        return materialLast;
    }
	
	public String getReportId() {
        return reportId;
    }
	
	public void setCount(String count) {
        this.count = count;
    }
	
	public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }
	
	public void setFeeAgreed(String feeAgreed) {
        this.feeAgreed = feeAgreed;
    }
	
	public void setFeeName(String feeName) {
        this.feeName = feeName;
    }
	
	public void setFeeType(String feeType) {
        this.feeType = feeType;
    }
	
	public void setLostId(int lostId) {
        this.lostId = lostId;
    }
	
	public void setManpowerLast(String manpowerLast) {
        this.manpowerLast = manpowerLast;
    }
	
	public void setMaterialLast(String materialLast) {
        this.materialLast = materialLast;
    }
	
	public void setReportId(String reportId) {
        this.reportId = reportId;
    }
	
}
