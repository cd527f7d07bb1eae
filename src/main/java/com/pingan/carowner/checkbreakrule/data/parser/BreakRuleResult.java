package com.pingan.carowner.checkbreakrule.data.parser;

/**
 * 违章汇总：待处理违章条数和扣分合计。
 */
public class BreakRuleResult {

	/** 违章条数 */
	public int count;
	/** 扣分合计 */
	public int score;
}
