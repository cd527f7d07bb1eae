/*
 * Records the payment figures of one claim report, keyed by the report number reportId, and maps
 * them to table tb_freepay through the com.selnotro annotations. The duty flag and all four
 * amounts, own and third-party, for own expenses and for vehicle damage, are kept as strings, so
 * any arithmetic must parse them first. No constructor is declared, so every field starts null and
 * is filled through setters.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tb_freepay")
public class FreePayBean {
	/**
	 * Primary key, so one row exists per reportId.
	 */
	@Column(name = "reportId")
	@PK
	private String reportId;// 说明|报案号
	
	@Column(name = "dutyCoefficient")
	private String dutyCoefficient;// 说明|是否有责
	
	@Column(name = "noPayAmount")
	private String noPayAmount;// 说明|应赔付自费金额

	@Column(name = "carPayAmount")
	private String carPayAmount;// 说明|应赔付车损金额

	@Column(name = "thirdNoPayAmount")
	private String thirdNoPayAmount;// 说明|三者应赔付自费金额

	@Column(name = "thirdCarPayAmount")
	private String thirdCarPayAmount;// 说明|三者应赔付车损金额
	
	public String getCarPayAmount() {
		return carPayAmount;
	}
	 
	public String getDutyCoefficient() {
		return dutyCoefficient;
	}
	
	public String getNoPayAmount() {
		return noPayAmount;
	}
	
	public String getReportId() {
		return reportId;
	}
	 
	public String getThirdCarPayAmount() {
		return thirdCarPayAmount;
	}
	
	public String getThirdNoPayAmount() {
		return thirdNoPayAmount;
	}
	 
	public void setCarPayAmount(String carPayAmount) {
		this.carPayAmount = carPayAmount;
	}
 
	public void setDutyCoefficient(String dutyCoefficient) {
		this.dutyCoefficient = dutyCoefficient;
	}

	public void setNoPayAmount(String noPayAmount) {
		this.noPayAmount = noPayAmount;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public void setThirdCarPayAmount(String thirdCarPayAmount) {
		this.thirdCarPayAmount = thirdCarPayAmount;
	}

	public void setThirdNoPayAmount(String thirdNoPayAmount) {
		this.thirdNoPayAmount = thirdNoPayAmount;
	}
}
