package com.pingan.carowner.lib.util;

import org.json.JSONObject;

/**
 * 违章查询应答中的提示文字（resultMsg / message / text），应答无法解析时为空串。
 */
public class ResultMessageUtil {

	public static String getMessage(String content) {
		if (content == null || content.length() == 0) {
			return "";
		}
		try {
			JSONObject json = new JSONObject(content);
			String msg = json.optString("resultMsg");
			if (msg.length() == 0) {
				msg = json.optString("message");
			}
			if (msg.length() == 0) {
				msg = json.optString("text");
			}
			return msg;
		} catch (Exception e) {
			return "";
		}
	}
}
