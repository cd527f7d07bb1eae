package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 帐户设置：各类消息推送开关，存于本地数据库。
 */
@Table(name = "tb_accountset")
public class AccuntSet {

	@PK
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "breakRulePush")
	private String breakRulePush;
	@Column(name = "orderPush")
	private String orderPush;
	@Column(name = "insurePush")
	private String insurePush;
	@Column(name = "claimPush")
	private String claimPush;
	@Column(name = "ownerPush")
	private String ownerPush;

	public String getAopsId() {
		return aopsId;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public String getBreakRulePush() {
		return breakRulePush;
	}

	public void setBreakRulePush(String breakRulePush) {
		this.breakRulePush = breakRulePush;
	}

	public String getOrderPush() {
		return orderPush;
	}

	public void setOrderPush(String orderPush) {
		this.orderPush = orderPush;
	}

	public String getInsurePush() {
		return insurePush;
	}

	public void setInsurePush(String insurePush) {
		this.insurePush = insurePush;
	}

	public String getClaimPush() {
		return claimPush;
	}

	public void setClaimPush(String claimPush) {
		this.claimPush = claimPush;
	}

	public String getOwnerPush() {
		return ownerPush;
	}

	public void setOwnerPush(String ownerPush) {
		this.ownerPush = ownerPush;
	}

}
