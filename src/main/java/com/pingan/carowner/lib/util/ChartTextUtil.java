package com.pingan.carowner.lib.util;

import org.json.JSONObject;

import android.content.Context;

/**
 * 排行/积分页的数值显示（整数值去掉 ".0"，空值为 "0"），以及页面常用的登录信息读取。
 */
public class ChartTextUtil {

	/** 空值为 "0"；整数值去掉小数部分，其余原样 */
	public static String toDisplayText(String value) {
		if (value == null || value.trim().length() == 0 || "null".equals(value.trim())) {
			return "0";
		}
		String v = value.trim();
		try {
			double d = Double.parseDouble(v);
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		} catch (NumberFormatException e) {
			// 不是数字时原样显示
		}
		return v;
	}

	public static String formatAchieveValue(String value) {
		return toDisplayText(value);
	}

	public static String formatValue(String value) {
		return toDisplayText(value);
	}

	/** 按字符码取字符，如 "165" 为人民币符号 */
	public static String getText(String code) {
		try {
			return String.valueOf((char) Integer.parseInt(code.trim()));
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 应答 JSON 中某个键的值，取不到时为空串 */
	public static String getJsonValue(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}

	/* ---------- 登录信息 ---------- */

	public static String getUserId(Context context) {
		return UserSession.getInstance(context).getUserId();
	}

	public static String getUid(Context context) {
		return getUserId(context);
	}

	/** 当前登录用户标识，未登录为空 */
	public static String getSessionToken(Context context) {
		return getUserId(context);
	}

	public static String getChartText(Context context) {
		return getUserId(context);
	}

	public static String getAccessToken(Context context) {
		return UserSession.getInstance(context).getToken();
	}

	public static String getUserName(Context context) {
		return getUserId(context);
	}

	public static String getDeviceId(Context context) {
		return ActivityNavigator.getDeviceId(context);
	}
}
