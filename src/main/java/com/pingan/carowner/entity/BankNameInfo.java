package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 理赔收款银行：银行编号、名称、类型和单笔限额，存于本地数据库。
 */
@Table(name = "tb_bankname")
public class BankNameInfo {

	@PK
	@Column(name = "bankCode")
	private String bankCode;
	@Column(name = "bankName")
	private String bankName;
	@Column(name = "bankTypeCode")
	private String bankTypeCode;
	@Column(name = "bankTypeName")
	private String bankTypeName;
	@Column(name = "max_trade_amount")
	private String max_trade_amount;
	@Column(name = "show_priority")
	private String show_priority;
	@Column(name = "type")
	private String type;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankTypeCode() {
		return bankTypeCode;
	}

	public void setBankTypeCode(String bankTypeCode) {
		this.bankTypeCode = bankTypeCode;
	}

	public String getBankTypeName() {
		return bankTypeName;
	}

	public void setBankTypeName(String bankTypeName) {
		this.bankTypeName = bankTypeName;
	}

	public String getMax_trade_amount() {
		return max_trade_amount;
	}

	public void setMax_trade_amount(String max_trade_amount) {
		this.max_trade_amount = max_trade_amount;
	}

	public String getShow_priority() {
		return show_priority;
	}

	public void setShow_priority(String show_priority) {
		this.show_priority = show_priority;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
