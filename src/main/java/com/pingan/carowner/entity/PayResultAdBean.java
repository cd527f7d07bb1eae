package com.pingan.carowner.entity;


import java.io.Serializable;

/**
 * 支付结果页的广告：图片、说明、跳转地址和参数、是否需要登录。
 */
public class PayResultAdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String queryType;
	private String noticeNo;
	private String isLogin;
	private String remark;
	private String image;
	private String forwardAddress;
	private String forwardParam;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public String getNoticeNo() {
		return noticeNo;
	}

	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getForwardAddress() {
		return forwardAddress;
	}

	public void setForwardAddress(String forwardAddress) {
		this.forwardAddress = forwardAddress;
	}

	public String getForwardParam() {
		return forwardParam;
	}

	public void setForwardParam(String forwardParam) {
		this.forwardParam = forwardParam;
	}

}
