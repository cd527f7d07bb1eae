/*
 * Holds one order from the order list as plain strings plus a delete flag, filled through its
 * setters. The status and type are numeric strings that MyOrderListAdapter parses with
 * Integer.valueOf to pick labels and the screen a tap opens.
 */
package com.pingan.carowner.myorderform;

public class OrderMap {
	
	private String orderNum;
	private String orderTime;
	private String orderType;
	private String orderCarNum;
	private String orderStatus;
	/**
	 * Raw JSON array text of the order's violations; the adapter passes it on unchanged as the
	 * orderinfo or order_info extra.
	 */
	private String orderinfo;
	private String orderamount;

	private String frameNum;
	private String engineNum;
	/**
	 * When true the list row shows its delete icon, and when false the icon is hidden.
	 */
	private boolean isDel;
	

	public void setOrderNum(String ordernum) {
		this.orderNum = ordernum;
	}

	public void setorderinfo(String orderinfo){
		this.orderinfo = orderinfo;
	}
	
	public void setorderamount(String orderamount){
		this.orderamount = orderamount;
	}
	
	/**
	 * 0 未付款
	 * 1 已付款
	 * 4 已完成
	 */
	public void setOrderStatus(String status){
		this.orderStatus = status;
	}
	/**
	 * 1 车险
	 * 其他 违章
	 */
	public void setOrderType(String type){
		this.orderType = type;
	}
	
	public void setOrderTime(String t) {
		this.orderTime = t;
	}

	public void setOrderCarNum(String num) {
		this.orderCarNum = num;
	}
	public void setIsDel(boolean is){
		isDel = is;
	}
	public void setFrameNum(String frameNum){
		this.frameNum = frameNum;
	}
	public void setEngineNum(String engineNum){
		this.engineNum = engineNum;
	}
	public boolean getIsDel(){
		return isDel;
	}
	
	public String getOrderNum() {
		return orderNum;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getOrderCarNum() {
		return orderCarNum;
	}
	
	public String getOrdeType(){
		return orderType;
	}
	
	public String getOrdeStatus(){
		return orderStatus;
	}
	
	public String getOrdeInfo(){
		return orderinfo;
	}
	
	public String getOrdeAmount(){
		return orderamount;
	}
	
	public String getFrameNum(){
		return frameNum;
	}
	public String getEngineNum(){
		return engineNum;
	}
	
}
