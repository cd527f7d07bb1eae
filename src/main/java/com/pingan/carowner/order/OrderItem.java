package com.pingan.carowner.order;

import org.json.JSONObject;

/**
 * 订单列表的一条：订单号、更新时间、车牌、订单类型（1 车险，其他为违章代办）、状态
 * （0 处理中，1、4 已完成）、违章明细 (violateInfoList)，以及列表中的勾选、编辑状态。
 */
public class OrderItem {

	private String orderId;
	private String updateDate;
	private String carNo;
	private String orderType;
	private String orderStatus;
	private String orderAmount;
	private String violateInfoList;
	private boolean checked;
	private boolean editing;

	/**
	 * 订单列表应答 resultStr[] 中的一项
	 */
	public static OrderItem parse(JSONObject jo) {
		OrderItem item = new OrderItem();
		item.orderId = jo.optString("orderId");
		item.updateDate = jo.optString("updateDate");
		item.carNo = jo.optString("carNo");
		item.orderType = jo.optString("orderType");
		item.orderStatus = jo.optString("orderStatus");
		item.orderAmount = jo.optString("orderAmount");
		item.violateInfoList = jo.optString("violateInfoList");
		return item;
	}

	/** 车险订单 */
	public boolean isInsuranceOrder() {
		return "1".equals(orderType);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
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

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getViolateInfoList() {
		return violateInfoList;
	}

	public void setViolateInfoList(String violateInfoList) {
		this.violateInfoList = violateInfoList;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}
}
