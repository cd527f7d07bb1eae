/*
 * Stand-in server: endpoints of the anydoor bar and its SDKs (remote URL config, plugin list,
 * message pull, app wall, personal centre, banner, icons), all under "anydoor/", and the host's
 * single-sign-on ticket for it. Every anydoor answer is {code:"0", body:{...}}, as the SDK's parsers
 * read it; the remote config is the XML the SDK parses.
 */
package com.pingan.carowner.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnydoorEndpoints {

	/** Where the SDK's actions live: this server. */
	private static final String HOST = "http://127.0.0.1:" + StubServer.PORT + "/anydoor/";
	private static final String[] ENVS = {"prd", "uat", "stg1", "stg2"};

	private AnydoorEndpoints() {
	}

	static void register(StubServer server) {
		// daily remote config: the same XML layout as res/raw/anydoor_config, every action on this host
		server.on("anydoor/AnyDoorRequestConfig.do", (req, store) -> {
			JSONObject common = store.table("anydoorConfig").get(0);
			StringBuilder x = new StringBuilder("<config><common>");
			for (String key : new String[] {"environment", "logSwitch", "version", "date"}) {
				x.append('<').append(key).append('>').append(common.optString(key)).append("</").append(key).append('>');
			}
			x.append("</common><android>");
			for (String env : ENVS) {
				x.append('<').append(env).append("><AnyDoorRequestConfig>").append(HOST)
						.append("AnyDoorRequestConfig.do</AnyDoorRequestConfig></").append(env).append('>');
			}
			x.append("</android><host>");
			for (String env : ENVS) {
				x.append('<').append(env).append("><anydoor>").append(HOST).append("</anydoor></").append(env).append('>');
			}
			x.append("</host><action>");
			for (JSONObject a : store.table("anydoorActions")) {
				String key = a.getString("key");
				x.append('<').append(key).append("><host>anydoor</host><action>").append(a.getString("action"))
						.append("</action></").append(key).append('>');
			}
			return x.append("</action></config>").toString();
		});
		// ?appId=...: the plugins of the asking app (rows without appId are for every app)
		server.on("anydoor/getPluginList.do", (req, store) -> {
			JSONArray data = new JSONArray();
			for (JSONObject p : store.table("anydoorPlugins")) {
				if (!p.has("appId") || p.getString("appId").equals(req.get("appId"))) {
					JSONObject item = new JSONObject(p.toString());
					item.remove("appId");
					data.put(item);
				}
			}
			return ok(new JSONObject().put("data", data));
		});
		// ?userId=...: the messages for that user and those for everyone
		server.on("anydoor/pullMsg.do", (req, store) -> {
			JSONArray data = new JSONArray();
			for (JSONObject m : store.table("anydoorMessages")) {
				String to = m.optString("userId");
				if (to.isEmpty() || to.equals(req.get("userId"))) {
					data.put(m);
				}
			}
			return ok(new JSONObject().put("data", data));
		});
		// app wall: the apps to show, by displayIndex
		server.on("anydoor/getAppLoadingList.do", (req, store) -> {
			JSONArray data = new JSONArray();
			for (JSONObject a : store.table("anydoorApps")) {
				data.put(a);
			}
			String show = store.table("anydoorConfig").get(0).optString("cfgIsShow", "Y");
			return ok(new JSONObject().put("cfgIsShow", show).put("data", data));
		});
		// voice commands: key words and the plugin each opens
		server.on("anydoor/getVoiceCommandMapperList.do", (req, store) -> {
			JSONArray data = new JSONArray();
			for (JSONObject c : store.table("anydoorVoiceCommands")) {
				data.put(c);
			}
			return ok(new JSONObject().put("data", data));
		});
		// plugin pages of the cacheable H5 site: the page's text
		for (JSONObject page : server.store().table("anydoorPages")) {
			String path = page.optString("path");
			server.on(path, (req, store) -> store.first("anydoorPages", "path", path).getString("content"));
		}
		// offline-cache update check (POST JSON {requestId, plugins[{pluginId, pluginVersion}]}): the plugins'
		// newest versions; resultCode 21 for a plugin already up to date, 0 with an empty file list otherwise
		server.on("anydoor/getNewWebCacheManifest.do", (req, store) -> {
			JSONArray asked = new JSONArray(req.get("plugins").isEmpty() ? "[]" : req.get("plugins"));
			JSONArray plugins = new JSONArray();
			for (int i = 0; i < asked.length(); i++) {
				JSONObject p = asked.getJSONObject(i);
				JSONObject known = store.first("anydoorPlugins", "pluginUid", p.optString("pluginId"));
				String version = known == null ? "" : known.optString("h5Time", "1");
				boolean current = version.equals(p.optString("pluginVersion"));
				plugins.put(new JSONObject().put("pluginId", p.optString("pluginId")).put("pluginVersion", version)
						.put("resultCode", known == null ? 1 : current ? 21 : 0)
						.put("pluginStructure", new JSONObject().put("files", new JSONArray()).put("size", 0)));
			}
			return new JSONObject().put("requestId", req.get("requestId")).put("resultCode", 0).put("plugins", plugins);
		});
		// ?SSOTicket=...: who holds the ticket (a session opened by a login)
		server.on("anydoor/getuserInfo_center.do", (req, store) -> {
			String userId = store.userOfToken(req.get("SSOTicket"));
			JSONObject user = userId == null ? null : store.first("users", "userId", userId);
			if (user == null) {
				return new JSONObject().put("code", "1").put("body", new JSONObject());
			}
			return ok(new JSONObject().put("name", user.optString("name")).put("dealMobileNo", user.optString("mobile"))
					.put("headurl", user.optString("headurl")));
		});
		// ?name=...: a file to download, for the update download: a zip archive of the row's entries
		server.on("anydoor/download.do", (req, store) -> {
			List<JSONObject> files = store.where("anydoorFiles", "name", req.get("name"));
			if (files.isEmpty()) {
				throw new IllegalArgumentException("no such file: " + req.get("name"));
			}
			return archive(files.get(0).getJSONObject("entries"));
		});
		// the host's single-sign-on ticket for the anydoor {aopsID, loginType}: a session of that user
		server.on("do/app/login/getSsoTicket.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			return AccountEndpoints.ok().put("ssoTicket", store.openSession(user.getString("aopsId")))
					.put("ssoId", user.getString("userId")).put("accountMobile", user.optString("mobile"));
		});
		// the operation banner: the newest row (code 1 while there is none)
		server.on("anydoor/getSdkOperateBanner.do", (req, store) -> {
			List<JSONObject> banners = store.table("anydoorBanners");
			if (banners.isEmpty()) {
				return new JSONObject().put("code", "1").put("body", new JSONObject());
			}
			return ok(new JSONObject(banners.get(banners.size() - 1).toString()));
		});
		// icons of the app wall and the banner: one solid colour each
		for (JSONObject icon : server.store().table("anydoorIcons")) {
			String path = icon.optString("path");
			server.on(path, (req, store) -> png(Integer.parseInt(store.first("anydoorIcons", "path", path).getString("colour"), 16)));
		}
	}

	/** The entries (name: text) as a zip archive, with fixed times so that every part asked by range matches. */
	private static byte[] archive(JSONObject entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (java.util.Iterator<String> it = entries.keys(); it.hasNext();) {
				String name = it.next();
				ZipEntry entry = new ZipEntry(name);
				entry.setTime(1450000000000L);
				zip.putNextEntry(entry);
				zip.write(entries.getString(name).getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	private static byte[] png(int colour) throws Exception {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static JSONObject ok(JSONObject body) throws Exception {
		return new JSONObject().put("code", "0").put("body", body);
	}
}
