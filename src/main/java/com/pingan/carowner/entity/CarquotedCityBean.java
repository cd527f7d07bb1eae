package com.pingan.carowner.entity;


import java.io.Serializable;

/**
 * 车价报价可选的城市（key 为城市编码，value 为城市名）。
 */
public class CarquotedCityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
