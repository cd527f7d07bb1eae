package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

/**
 * 订单信息：订单号、车牌、类型、状态和更新时间，存于本地数据库。
 */
@Table(name = "tb_order")
public class Order {

	@PK
	@Column(name = "orderId")
	private String orderId;
	@Column(name = "aopsId")
	private String aopsId;
	@Column(name = "carNo")
	private String carNo;
	@Column(name = "orderType")
	private String orderType;
	@Column(name = "orderStatus")
	private String orderStatus;
	@Column(name = "updateDate")
	private String updateDate;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}
