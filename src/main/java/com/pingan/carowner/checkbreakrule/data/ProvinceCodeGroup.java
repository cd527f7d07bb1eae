package com.pingan.carowner.checkbreakrule.data;

import com.pingan.carowner.entity.CityRuleCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个省份简称（如“粤”）下的全部车牌前缀规则。
 */
public class ProvinceCodeGroup {

	private final String province;
	private final List<CityRuleCode> codes = new ArrayList<CityRuleCode>();

	public ProvinceCodeGroup(String province) {
		this.province = province;
	}

	/** 省份简称 */
	public String getProvince() {
		return province;
	}

	/** 该省的车牌前缀规则 */
	public List<CityRuleCode> getCodes() {
		return codes;
	}
}
