package com.pingan.carowner.checkbreakrule.data;

import android.text.TextUtils;

import com.pingan.carowner.entity.CityRuleCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地保存的各地车牌查询规则（rule_of_city 表，由查违章页面从服务器更新）：按车牌前缀查规则，
 * 按省份简称分组。
 */
public class RuleCodeHelper {

	private final List<CityRuleCode> rules;

	public RuleCodeHelper() {
		List<CityRuleCode> read = CityRuleCode.read();
		rules = read == null ? new ArrayList<CityRuleCode>() : read;
	}

	/**
	 * 车牌前缀（如“粤B”）对应的规则，没有时为 null
	 */
	public CityRuleCode getCityRuleCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		for (CityRuleCode rule : rules) {
			if (code.equals(rule.code)) {
				return rule;
			}
		}
		return null;
	}

	/**
	 * 保存的前缀有对应规则时返回该前缀，否则为 null
	 */
	public String getProvinceCode(String savedCode) {
		CityRuleCode rule = getCityRuleCode(savedCode);
		return rule == null ? null : rule.code;
	}

	/**
	 * 按省份简称分组，顺序为规则表中各省第一次出现的顺序
	 */
	public ArrayList<ProvinceCodeGroup> getProvinceCodeGroups() {
		ArrayList<ProvinceCodeGroup> groups = new ArrayList<ProvinceCodeGroup>();
		for (CityRuleCode rule : rules) {
			String province = provinceOf(rule);
			ProvinceCodeGroup group = null;
			for (ProvinceCodeGroup g : groups) {
				if (g.getProvince().equals(province)) {
					group = g;
					break;
				}
			}
			if (group == null) {
				group = new ProvinceCodeGroup(province);
				groups.add(group);
			}
			group.getCodes().add(rule);
		}
		return groups;
	}

	/** 省份简称：规则的 province，为空时取前缀的第一个字 */
	private static String provinceOf(CityRuleCode rule) {
		if (!TextUtils.isEmpty(rule.province)) {
			return rule.province;
		}
		return rule.code == null || rule.code.length() == 0 ? "" : rule.code.substring(0, 1);
	}
}
