package com.pingan.carowner.checkbreakrule.result;

/**
 * 结果页底部的提示，按用户状态：0 未登录，1 已登录且该车已添加，2 已登录但未添加该车。
 */
public class BreakRuleResultMessages {

	public static String getNotice(int status) {
		switch (status) {
		case 0:
			return "登录后可保存车辆，有新违章时及时提醒您";
		case 1:
			return "只显示了本地违章，点击查询该车在其他地区的违章";
		case 2:
			return "添加该车辆，有新违章时及时提醒您";
		default:
			return "";
		}
	}
}
