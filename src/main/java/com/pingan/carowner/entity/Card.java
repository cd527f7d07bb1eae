package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 门卡信息：门店会员卡号和有效期，存于本地数据库。
 */
@Table(name = "tb_card")
public class Card {

	@PK
	@Column(name = "cardNo")
	private String cardNo;
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "cardName")
	private String cardName;
	@Column(name = "validDate")
	private String validDate;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

}
