/*
 * Stand-in server: endpoints of the app's hybrid part. The hybrid frame (com.valvabex) asks for
 * the list of its apps, each app's manifest and its full package (HEAD for the size, then GET in
 * ranges; the server's serve() answers both). A package is packed here from the app's files
 * (table hybridAppFiles, by version), with the md5.list the frame checks, and the manifest names its
 * digests; an installed older version is offered the incremental package of the changed files.
 */
package com.pingan.carowner.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
		// <urlbase>/<appId>/manifest.mf (install) and <urlbase>/<appId>/<version>/manifest.mf (the update check of
		// an installed version): the newest version (the row's), with the keys ManifestController.HybridAppInfo
		// reads; the update check also names the incremental package from the installed version
		for (JSONObject row : server.store().table("hybridApps")) {
			String appId = row.optString("appId");
			server.on("hybrid/apps/" + appId + "/manifest.mf", (req, store) -> manifest(store, appId, null));
			List<String> versions = versions(server.store(), appId);
			for (String from : versions) {
				server.on("hybrid/apps/" + appId + "/" + from + "/manifest.mf", (req, store) -> manifest(store, appId, from));
				server.on("hybrid/apps/" + appId + "/" + from + "/full.zip", (req, store) -> pack(store, appId, from, null));
				for (String to : versions) {
					if (!to.equals(from)) {
						server.on("hybrid/apps/" + appId + "/" + to + "/increase_" + from + ".zip", (req, store) -> pack(store, appId, to, from));
					}
				}
			}
		}
	}

	private static JSONObject manifest(Store store, String appId, String installed) throws Exception {
		JSONObject app = store.first("hybridApps", "appId", appId);
		String newest = app.getString("version");
		String base = "http://127.0.0.1:" + StubServer.PORT + "/hybrid/apps/" + appId + "/" + newest + "/";
		JSONObject manifest = new JSONObject().put("APPID", appId).put("APPNAME", app.getString("appName"))
				.put("APPDESCRIBE", app.getString("appDescribe")).put("FLAG_ONLINE", app.getInt("online"))
				.put("FLAG_COMPULSIVELYUPDATE", app.optInt("compulsivelyUpdate", 0)).put("FLAG_UPDATEINSTART", 0).put("FLAG_ONLYUPDATEINWIFI", 0)
				.put("TIMESTAMP", app.getLong("timestamp")).put("NEWEST_VERSION", newest)
				.put("NEWEST_ZIPURL", base + "full.zip")
				.put("NEWEST_FULL_ZIPMD5", md5(pack(store, appId, newest, null))).put("NEWEST_ADD_MD5", filesMd5(store, appId, newest))
				.put("REQUIREDFRAMEVERSION", app.getLong("requiredFrameVersion"))
				.put("MESSAGE", app.optString("message")).put("FW_VER_LIST", new JSONArray());
		if (installed != null && !installed.equals(newest)) {
			manifest.put("INCREASE_ZIPURL", base + "increase_" + installed + ".zip")
					.put("INCREASE_ZIPMD5", md5(pack(store, appId, newest, installed)));
		}
		return manifest;
	}

	/** The versions the rows name: the app's newest and those of its files. */
	private static List<String> versions(Store store, String appId) {
		List<String> versions = new ArrayList<String>();
		versions.add(store.first("hybridApps", "appId", appId).optString("version"));
		for (JSONObject f : store.where("hybridAppFiles", "appId", appId)) {
			if (f.has("version") && !versions.contains(f.optString("version"))) {
				versions.add(f.optString("version"));
			}
		}
		return versions;
	}

	/**
	 * The app's files in a version (path to content, in the rows' order): a file row without a version is in
	 * every version, one with a version from that version on, the newest such row of a path winning.
	 */
	private static Map<String, String> files(Store store, String appId, String version) throws Exception {
		Map<String, String> files = new LinkedHashMap<String, String>();
		Map<String, String> since = new HashMap<String, String>();
		for (JSONObject f : store.where("hybridAppFiles", "appId", appId)) {
			String from = f.optString("version", "");
			String path = f.getString("path");
			if (compare(from, version) <= 0 && (!since.containsKey(path) || compare(from, since.get(path)) >= 0)) {
				files.put(path, f.getString("content"));
				since.put(path, from);
			}
		}
		return files;
	}

	/** Compares versions such as "v1.0.2" part by part as numbers; "" is older than any. */
	private static int compare(String a, String b) {
		String[] x = a.replaceFirst("^\\D+", "").split("\\.");
		String[] y = b.replaceFirst("^\\D+", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : -1;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : -1;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * A version's package with its md5.list ("path=MD5" a line, every file of the version), packed with fixed
	 * times so the digest stays the same; from an older version (incremental), only the files that changed.
	 */
	private static byte[] pack(Store store, String appId, String version, String older) throws Exception {
		Map<String, String> before = older == null ? new HashMap<String, String>() : files(store, appId, older);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder list = new StringBuilder();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, String> f : files(store, appId, version).entrySet()) {
				byte[] content = f.getValue().getBytes(StandardCharsets.UTF_8);
				if (!f.getValue().equals(before.get(f.getKey()))) {
					put(zip, f.getKey(), content);
				}
				list.append(f.getKey()).append('=').append(md5(content)).append('\n');
			}
			put(zip, "md5.list", list.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** What the frame compares after unpacking: the MD5 of the files' MD5s, in md5.list order. */
	private static String filesMd5(Store store, String appId, String version) throws Exception {
		StringBuilder all = new StringBuilder();
		for (String content : files(store, appId, version).values()) {
			all.append(md5(content.getBytes(StandardCharsets.UTF_8)));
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
