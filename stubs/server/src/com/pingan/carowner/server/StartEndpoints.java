/*
 * Stand-in server: what start-up and the main screen call (version and H5-cache version checks,
 * message templates).
 */
package com.pingan.carowner.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class StartEndpoints {

	private StartEndpoints() {
	}

	static void register(StubServer server) {
		// ?versionNo=x.y.z&channel=...: is there a newer version than the caller's?
		server.on("do/app/about/getNewVersion.json", (req, store) -> {
			List<JSONObject> versions = store.table("versions");
			JSONObject latest = versions.get(versions.size() - 1);
			JSONObject answer = new JSONObject(latest.toString());
			boolean newer = compare(latest.getString("versionName"), req.get("versionNo")) > 0;
			answer.put("isNewVersion", newer ? "1" : "0");
			answer.put("resultCode", "1");
			return answer;
		});
		server.on("do/app/message/getMessageTemplateList.json", (req, store) -> {
			JSONArray list = new JSONArray();
			for (JSONObject t : store.table("messageTemplates")) {
				list.put(t);
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", list);
		});
	}

	/** Compares dotted version numbers; a missing or odd part counts as 0. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? toInt(x[i]) : 0, q = i < y.length ? toInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
