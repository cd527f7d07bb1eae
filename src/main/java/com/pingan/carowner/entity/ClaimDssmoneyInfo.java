/*
 * Row of table "tv_claimdssInfo", keyed by reportId, holding a report's aopsId and its
 * dss-prefixed car id, name, money, phone and car mark. Every column is a String, and the class is
 * only getters and setters with no logic.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * Mapped with the com.selnotro.anotation annotations, which is a different mapping from the litesuits
 * tables in this package.
 */
@Table(name = "tv_claimdssInfo")
public class ClaimDssmoneyInfo {
	/**
	 * reportId is the primary key, so each report id maps to at most one row; changing it changes
	 * which row the object stands for.
	 */
	@PK
	@Column(name = "reportId")
	private String reportId;
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "dssCarId")
	private String dssCarId;
	@Column(name = "dssName")
	private String dssName;
	/**
	 * The amount is kept as text, so sorting or comparing it compares strings, for example "9"
	 * sorts after "10".
	 */
	@Column(name = "dssMoney")
	private String dssMoney;
	@Column(name = "dssPhone")
	private String dssPhone;
	@Column(name = "dsscarMark")
	private String dsscarMark;

	public String getAopsId() {
		return aopsId;
	}

	public String getDssCarId() {
		return dssCarId;
	}

	public String getDssMoney() {
		return dssMoney;
	}

	public String getDssName() {
		return dssName;
	}

	public String getDssPhone() {
		return dssPhone;
	}

	public String getDsscarMark() {
		return dsscarMark;
	}

	public String getReportId() {
		return reportId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setDssCarId(String dssCarId) {
		this.dssCarId = dssCarId;
	}

	public void setDssMoney(String dssMoney) {
		this.dssMoney = dssMoney;
	}

	public void setDssName(String dssName) {
		this.dssName = dssName;
	}

	public void setDssPhone(String dssPhone) {
		this.dssPhone = dssPhone;
	}

	public void setDsscarMark(String dsscarMark) {
		this.dsscarMark = dsscarMark;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

}
