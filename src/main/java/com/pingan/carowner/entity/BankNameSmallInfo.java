/*
 * Holds a bank entry mapped to tb_bankNameSmall. It pairs a bank name and code with a second,
 * "big" name and code, and adds a city name. The primary key is show_priority rather than a bank
 * code. The accessors pass values through unchecked.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name="tb_bankNameSmall")
public class BankNameSmallInfo {

	@Column(name = "bankNameBig")
	private String bankNameBig;
	@Column(name = "bankCodeBig")
	private String bankCodeBig;
	/**
	 * Because this is the key, two entries with the same show_priority value collide as rows.
	 */
	@PK
	@Column(name = "show_priority")
	private String show_priority;
	@Column(name = "bankName")
	private String bankName;
	@Column(name = "bankCode")
	private String bankCode;
	@Column(name = "cityName")
	private String cityName;
	
	
	public String getBankCode() {
		return bankCode;
	}
	public String getBankCodeBig() {
		return bankCodeBig;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBankNameBig() {
		return bankNameBig;
	}
	public String getCityName() {
		return cityName;
	}
	public String getShow_priority() {
		return show_priority;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setBankCodeBig(String bankCodeBig) {
		this.bankCodeBig = bankCodeBig;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBankNameBig(String bankNameBig) {
		this.bankNameBig = bankNameBig;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setShow_priority(String show_priority) {
		this.show_priority = show_priority;
	}
	
	
}
