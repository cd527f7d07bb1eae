package com.pingan.carowner.addcar.utils;

/**
 * 身份验证流程中当前车辆的车牌号和会话号，由打开验证页面的一方放入。
 */
public class CarIdManager {

	private static final CarIdManager INSTANCE = new CarIdManager();

	private String carNo;
	private String sessionId;

	public static CarIdManager getInstance() {
		return INSTANCE;
	}

	public synchronized String getCarNo() {
		return carNo;
	}

	public synchronized void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public synchronized String getSessionId() {
		return sessionId;
	}

	public synchronized void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
