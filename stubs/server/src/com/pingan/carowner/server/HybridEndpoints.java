/*
 * Stand-in server: endpoints of the app's hybrid part. The hybrid frame (com.valvabex) asks for
 * the list of its apps, each app's manifest and its full package (HEAD for the size, then GET in
 * ranges; the server's serve() answers both). A package is packed here from the app's files
 * (table hybridAppFiles), with the md5.list the frame checks, and the manifest names its digests.
 */
package com.pingan.carowner.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class HybridEndpoints {

	private HybridEndpoints() {
	}

	static void register(StubServer server) {
		// plain web pages (table webPages): the page the network probe (NET_CHECK_URL) reads a word from
		for (JSONObject page : server.store().table("webPages")) {
			String path = page.optString("path");
			server.on(path, (req, store) -> store.first("webPages", "path", path).getString("content"));
		}
		// the frame's app list: plain JSON [{appId, appName, appDescribe}] (RSAEncrypt passes it through)
		server.on("hybrid/appinfo.list", (req, store) -> {
			JSONArray list = new JSONArray();
			for (JSONObject app : store.table("hybridApps")) {
				list.put(new JSONObject().put("appId", app.getString("appId")).put("appName", app.getString("appName"))
						.put("appDescribe", app.getString("appDescribe")));
			}
			return list;
		});
		// <urlbase>/<appId>/manifest.mf (install) and <urlbase>/<appId>/<version>/manifest.mf (the update
		// check of an installed version): the newest version, with the keys ManifestController.HybridAppInfo reads
		for (JSONObject row : server.store().table("hybridApps")) {
			String appId = row.optString("appId");
			StubServer.Endpoint manifest = (req, store) -> {
				JSONObject app = store.first("hybridApps", "appId", appId);
				String zipPath = "hybrid/apps/" + appId + "/" + app.getString("version") + "/full.zip";
				return new JSONObject().put("APPID", appId).put("APPNAME", app.getString("appName"))
						.put("APPDESCRIBE", app.getString("appDescribe")).put("FLAG_ONLINE", app.getInt("online"))
						.put("FLAG_COMPULSIVELYUPDATE", 0).put("FLAG_UPDATEINSTART", 0).put("FLAG_ONLYUPDATEINWIFI", 0)
						.put("TIMESTAMP", app.getLong("timestamp")).put("NEWEST_VERSION", app.getString("version"))
						.put("NEWEST_ZIPURL", "http://127.0.0.1:" + StubServer.PORT + "/" + zipPath)
						.put("NEWEST_FULL_ZIPMD5", md5(pack(store, appId))).put("NEWEST_ADD_MD5", filesMd5(store, appId))
						.put("REQUIREDFRAMEVERSION", app.getLong("requiredFrameVersion"))
						.put("MESSAGE", app.optString("message")).put("FW_VER_LIST", new JSONArray());
			};
			server.on("hybrid/apps/" + appId + "/manifest.mf", manifest);
			server.on("hybrid/apps/" + appId + "/" + row.optString("version") + "/manifest.mf", manifest);
			server.on("hybrid/apps/" + appId + "/" + row.optString("version") + "/full.zip", (req, store) -> pack(store, appId));
		}
	}

	/** The app's files with md5.list ("path=MD5" a line), packed with fixed times so the digest stays the same. */
	private static byte[] pack(Store store, String appId) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder list = new StringBuilder();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (JSONObject f : store.where("hybridAppFiles", "appId", appId)) {
				byte[] content = f.getString("content").getBytes(StandardCharsets.UTF_8);
				put(zip, f.getString("path"), content);
				list.append(f.getString("path")).append('=').append(md5(content)).append('\n');
			}
			put(zip, "md5.list", list.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** What the frame compares after unpacking: the MD5 of the files' MD5s, in md5.list order. */
	private static String filesMd5(Store store, String appId) throws Exception {
		StringBuilder all = new StringBuilder();
		for (JSONObject f : store.where("hybridAppFiles", "appId", appId)) {
			all.append(md5(f.getString("content").getBytes(StandardCharsets.UTF_8)));
		}
		return md5(all.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void put(ZipOutputStream zip, String path, byte[] content) throws Exception {
		ZipEntry entry = new ZipEntry(path);
		entry.setTime(1450000000000L);
		zip.putNextEntry(entry);
		zip.write(content);
		zip.closeEntry();
	}

	/** Upper-case hex, as the frame's MD5Tools writes it. */
	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}
}
