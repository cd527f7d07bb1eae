package com.pingan.carowner.checkbreakrule.data.model;

/**
 * 车辆列表中一辆车的违章查询状态：车牌、是否已查询、违章条数和扣分。
 */
public class BreakRuleResult {

	public String carNo;
	/** 已得到查询结果 */
	public boolean queried;
	/** 查询失败时的说明 */
	public String error;
	public int count;
	public int score;

	public BreakRuleResult(String carNo) {
		this.carNo = carNo;
	}

	/** 列表中显示的状态文字 */
	public String getStatusText() {
		if (error != null) {
			return "查询失败";
		}
		if (!queried) {
			return "点击查询";
		}
		if (count == 0) {
			return "无违章";
		}
		return count + "条违章，扣" + score + "分";
	}
}
