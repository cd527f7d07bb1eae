package com.pingan.carowner.ui.view.model;

/**
 * 个人中心顶部显示的账户信息。
 */
public class AccountInfo {

	private final String phoneNumber;

	public AccountInfo(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/** 登录手机号；未登录时为“注册/登录” */
	public String getPhoneNumber() {
		return phoneNumber;
	}
}
