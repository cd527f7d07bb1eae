/*
 * Stand-in server: endpoints of the app's hybrid part. The hybrid frame (com.valvabex) asks for
 * the list of its apps and each app's manifest (HEAD for the size, then GET in ranges; the
 * server's serve() answers both).
 */
package com.pingan.carowner.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class HybridEndpoints {

	private HybridEndpoints() {
	}

	static void register(StubServer server) {
		// the frame's app list: plain JSON [{appId, appName, appDescribe}] (RSAEncrypt passes it through)
		server.on("hybrid/appinfo.list", (req, store) -> {
			JSONArray list = new JSONArray();
			for (JSONObject app : store.table("hybridApps")) {
				list.put(new JSONObject().put("appId", app.getString("appId")).put("appName", app.getString("appName"))
						.put("appDescribe", app.getString("appDescribe")));
			}
			return list;
		});
		// <urlbase>/<appId>/manifest.mf: the keys ManifestController.HybridAppInfo reads
		for (JSONObject row : server.store().table("hybridApps")) {
			String appId = row.optString("appId");
			server.on("hybrid/apps/" + appId + "/manifest.mf", (req, store) -> {
				JSONObject app = store.first("hybridApps", "appId", appId);
				return new JSONObject().put("APPID", appId).put("APPNAME", app.getString("appName"))
						.put("APPDESCRIBE", app.getString("appDescribe")).put("FLAG_ONLINE", app.getInt("online"))
						.put("FLAG_COMPULSIVELYUPDATE", 0).put("FLAG_UPDATEINSTART", 0).put("FLAG_ONLYUPDATEINWIFI", 0)
						.put("TIMESTAMP", app.getLong("timestamp")).put("NEWEST_VERSION", app.getString("version"))
						.put("NEWEST_ZIPURL", app.getString("appId") + "/" + app.getString("version") + "/full.zip")
						.put("REQUIREDFRAMEVERSION", app.getLong("requiredFrameVersion"))
						.put("MESSAGE", app.optString("message")).put("FW_VER_LIST", new JSONArray());
			});
		}
	}
}
