package com.pingan.carowner.checkbreakrule.data.model;

import java.io.Serializable;

/**
 * 一条违章记录：查询结果、代办下单和订单详情共用（新旧两套违章接口的字段都在这里）。
 */
public class BreakRuleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 车辆
	public String carNo;
	public String carNum;
	public String carNumber;
	public String frameNum;
	public String engineNum;

	// 违章记录（查询结果）
	public String breakTime;
	public String breakRule;
	public String breakAddress;
	public String capital;
	public String points;
	public String lateFee;
	public String charge;
	public String proofNum;
	public String isOrder;
	public String daiban;
	public String proxyService;
	public String extraInfo;
	public String content;
	public String score;
	public String status;
	public String delegateType;
	public String delegateAccount;
	public String docId;
	public String docType;
	public String violateCode;

	// 代办订单（ViolationOrderActivity 读取）
	public String location;
	public String date;
	public String fine;
	public String overdueFine;
	public String serviceCharge;
	public String serviceChargeDiscount;

	// 我的订单
	public String orderId;
	public String serialNo;
	public String summary;
	public String regionPrefix = "";
	public String violateType;
	public String violateDate;
	public String violateRegion;
	public String violateContent;
	public String violatePoints;
	public String ticketPrice;
	public String servicePrice;
	public String penaltyPrice;
	public String inquiryDate;

	/** 是否勾选代办 */
	public boolean selected;
}
