package com.jallelia.sdk.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面 notification 指令的对话框参数。参数为 JSON 数组（首个元素为对象或对象文本）或 JSON 对象，
 * 键与字段同名：function（dialog/confirm/alert/success/fail）、title、content、positiveString、
 * positiveJs、negativeString、negativeJs、showBack、showBackJs.
 */
public class PADialogInfo {

	public String function = "";
	public String title = "";
	public String content = "";
	public String positiveString = "";
	public String positiveJs = "";
	public String negativeString = "";
	public String negativeJs = "";
	public boolean showBack;
	public String showBackJs = "";

	public PADialogInfo(String json) {
		JSONObject obj = null;
		try {
			String text = json == null ? "" : json.trim();
			if (text.startsWith("[")) {
				JSONArray array = new JSONArray(text);
				obj = array.optJSONObject(0);
				if (obj == null && array.length() > 0) {
					obj = new JSONObject(array.optString(0));
				}
			} else if (text.startsWith("{")) {
				obj = new JSONObject(text);
			}
		} catch (Exception e) {
			obj = null;
		}
		if (obj == null) {
			content = json;
			return;
		}
		function = obj.optString("function", "");
		title = obj.optString("title", "");
		content = obj.optString("content", "");
		positiveString = obj.optString("positiveString", "");
		positiveJs = obj.optString("positiveJs", "");
		negativeString = obj.optString("negativeString", "");
		negativeJs = obj.optString("negativeJs", "");
		String back = obj.optString("showBack", "");
		showBack = "true".equalsIgnoreCase(back) || "1".equals(back);
		showBackJs = obj.optString("showBackJs", "");
	}
}
