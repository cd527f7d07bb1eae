package com.pingan.carowner.driverway.model;

/**
 * 服务器返回结果：返回码和提示信息。
 */
public class Result {

	private String resultCode;
	private String message;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
