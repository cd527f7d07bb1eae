package com.pingan.carowner.oneacount.ui.login;

/**
 * 一次登录的上下文：登录前所在的页面 (loginFrom)、登录后去向 (to)、广告链接和参数，以及验证方式。
 */
public class LoginSessionManager {

	private static final LoginSessionManager INSTANCE = new LoginSessionManager();

	private String to;
	private String loginFrom;
	private String linkurl;
	private String params;
	private String verifyType;

	public static LoginSessionManager getInstance() {
		return INSTANCE;
	}

	public synchronized void setLoginInfo(String to, String loginFrom, String linkurl, String params) {
		this.to = to;
		this.loginFrom = loginFrom;
		this.linkurl = linkurl;
		this.params = params;
	}

	public synchronized String getTo() {
		return to;
	}

	public synchronized String getLoginFrom() {
		return loginFrom;
	}

	public synchronized String getLinkurl() {
		return linkurl;
	}

	public synchronized String getParams() {
		return params;
	}

	/** "confirm"：确认已绑定的手机号；"add"：绑定新手机号 */
	public synchronized void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public synchronized String getVerifyType() {
		return verifyType;
	}

	public synchronized void clear() {
		to = null;
		loginFrom = null;
		linkurl = null;
		params = null;
		verifyType = null;
	}
}
