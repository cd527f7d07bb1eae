package com.pingan.carowner.checkbreakrule;

import com.pingan.carowner.lib.util.LogUtil;

/**
 * 违章查询的调试日志（与 LogUtil 同一开关 isDug）。
 */
public class BreakRuleLogger {

	private static final String TAG = "BreakRule";

	public static void log(String message) {
		LogUtil.log(TAG, message);
	}
}
