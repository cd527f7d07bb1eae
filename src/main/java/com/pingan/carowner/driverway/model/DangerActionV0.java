package com.pingan.carowner.driverway.model;

/**
 * 单次行程中的危险/警告驾驶行为。
 */
public class DangerActionV0 {

	private String name;
	private String message;
	private String type;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
