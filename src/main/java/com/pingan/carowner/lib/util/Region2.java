package com.pingan.carowner.lib.util;

/**
 * 省、市或区县：编码、名称与上级编码。
 */
public class Region2 {
	public String code = "";
	public String name = "";
	public String parentCode = "";

	public Region2() {
	}

	public Region2(String code, String name, String parentCode) {
		this.code = code;
		this.name = name;
		this.parentCode = parentCode;
	}

	@Override
	public String toString() {
		return name;
	}
}
