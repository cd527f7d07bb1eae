package com.pingan.carowner.checkbreakrule;

public class BreakRuleDataMap {
	
	public String address;//地点
	public String breakCity;//违章城市
	public String carnum;//违章车牌号
	public String capital;//罚款
	public String content;//违章内容
	public String dataTime;//违章时间
	public String time;//违章时间
	public String lateFee;//滞纳金
	public String score;//扣分
	public String id;
	// 是否显示时间
	public boolean isShowTime = true;
	
	public String isorder;//是否休需要预约
	
	public String status;// 状态
	
	public String frameNum;//车架号
	public String engineNum;//发动机号
	public String proofNum;//证件号
	
	public String charge;//要收的费
	
	/**
	 * Separate from isorder, because Java field names are case-sensitive.
	 */
	public String isOrder;
	public String order;
	public String orderId;
	public String orderAccess;
	
	/**
	 * Starts as an empty string rather than null.
	 */
	public String dialogMessage = "";
	
}
