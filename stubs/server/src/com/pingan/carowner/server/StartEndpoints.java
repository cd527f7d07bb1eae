/*
 * Stand-in server: what start-up and the main screen call (version and H5-cache version checks,
 * message templates, banners, dynamic tiles, page addresses, news, car-wash index, bulletin
 * configuration, service switches) and the push channels (msgpush long poll and its message
 * list, and the renronia polling push under pns/).
 */
package com.pingan.carowner.server;

import java.util.ArrayList;
import java.util.Arrays;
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
		// the signed-in user's messages, newest first, in the fields the push helper's list stores
		server.on("do/app/message/getMessageList.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			List<JSONObject> rows = new ArrayList<JSONObject>(store.where("messages", "userId", user.optString("userId")));
			rows.sort((a, b) -> b.optString("sendTime").compareTo(a.optString("sendTime")));
			JSONArray list = new JSONArray();
			for (JSONObject m : rows) {
				list.put(new JSONObject().put("messageId", m.optString("msgId")).put("messageTitle", m.optString("title"))
						.put("messageContent", m.optString("content")).put("messageDate", m.optString("sendTime"))
						.put("messageType", m.optInt("type")).put("messageUrl", m.optString("url"))
						.put("messageUrlParams", "").put("messageStatus", m.optString("status", "1")));
			}
			return AccountEndpoints.ok().put("resultStr", list);
		});
		// an unread message the user opened or deleted: the server counts it read from now on
		server.on("do/app/message/deleteMessageDetail.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			for (JSONObject m : store.where("messages", "userId", user.optString("userId"))) {
				if (m.optString("msgId").equals(req.get("messageId"))) {
					m.put("status", "0");
					return AccountEndpoints.ok();
				}
			}
			return new JSONObject().put("resultCode", "0").put("resultMsg", "消息不存在");
		});

		// the pictures the banners, dynamic tiles and car-wash index name on this server: a PNG of one colour each
		for (String table : new String[] {"banners", "homeDynamics", "weather"}) {
			for (JSONObject row : server.store().table(table)) {
				String url = row.has("imgUrl") ? row.optString("imgUrl") : row.has("icon") ? row.optString("icon") : row.optString("img");
				int at = url.indexOf("/img/");
				if (url.startsWith("http://127.0.0.1:" + StubServer.PORT + "/img/")) {
					String path = url.substring(at + 1);
					server.on(path, (req, store) -> png(path.hashCode()));
				}
			}
		}
		// the main screen's banners (table banners), for the caller's city when a row names one
		server.on("do/app/home/getUpdateImg.json", (req, store) -> {
			JSONArray onImg = new JSONArray();
			int index = 0;
			for (JSONObject b : store.table("banners")) {
				if (b.has("city") && !b.getString("city").equals(req.get("cityName"))) {
					continue;
				}
				onImg.put(new JSONObject().put("serializId", String.valueOf(index)).put("offDate", b.optString("offDate", "2099-12-31"))
						.put("imgId", b.getString("id")).put("imgName", b.getString("title")).put("imgUrl", b.getString("imgUrl"))
						.put("currIndex", String.valueOf(index)).put("linkUrl", b.getString("linkUrl")).put("linkParams", b.optString("linkParams"))
						.put("alternationTime", b.optString("alternationTime", "3")).put("isLogin", b.optString("isLogin", "0"))
						.put("versionNo", req.get("versionNo")).put("outflag", b.optString("outflag", "0")).put("img", ""));
				index++;
			}
			return new JSONObject().put("resultCode", "1").put("onImg", onImg);
		});
		server.on("do/app/home/getHomePageDynamic.json", (req, store) -> {
			JSONArray result = new JSONArray();
			for (JSONObject d : store.table("homeDynamics")) {
				if (!d.has("city") || d.getString("city").equals(req.get("cityName"))) {
					result.put(d);
				}
			}
			return new JSONObject().put("resultCode", "1").put("result", result);
		});
		server.on("do/app/common/getAppRequestUrl.json", (req, store) -> {
			JSONObject urls = new JSONObject();
			for (JSONObject u : store.table("appUrls")) {
				urls.put(u.getString("name"), u.getString("url"));
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", urls);
		});
		// news: a token first, then the list of a category, newest first, paged by behot_time
		server.on("do/app/news/getAccessToken.json", (req, store) -> {
			String token = "NT" + store.newId();
			store.table("newsTokens").add(new JSONObject().put("token", token));
			return new JSONObject().put("access_token", token).put("expires_in", 7200);
		});
		server.on("do/app/news/newsList.json", (req, store) -> {
			if (store.first("newsTokens", "token", req.get("access_token")) == null) {
				return new JSONObject().put("ret", 1001).put("msg", "access_token 无效");
			}
			long min = toLong(req.get("min_behot_time")), max = toLong(req.get("max_behot_time"));
			JSONArray news = new JSONArray();
			long cursor = 0;
			for (JSONObject n : store.where("news", "category", req.get("category"))) {
				long t = n.getLong("behot_time");
				if (t > min && (max == 0 || t < max)) {
					news.put(n);
					cursor = Math.max(cursor, t);
				}
			}
			return new JSONObject().put("ret", 0).put("msg", "success")
					.put("data", new JSONObject().put("cursor", cursor).put("data", news));
		});
		server.on("do/app/weather/getCarWashIndex.json", (req, store) -> {
			JSONObject w = store.first("weather", "city", req.get("city"));
			if (w == null) {
				return new JSONObject().put("resultCode", "1").put("resultMsg", "暂无该城市的洗车指数");
			}
			return new JSONObject().put("resultCode", "0").put("data", w);
		});
		// the bulletin board's message types and fixed items, for a city
		server.on("do/app/msgpush/rollConfig.json", (req, store) -> {
			JSONObject types = new JSONObject();
			for (JSONObject t : store.table("messageTypes")) {
				types.put(t.getString("type"), t.getString("name"));
			}
			JSONArray items = new JSONArray();
			for (JSONObject i : store.table("bulletinItems")) {
				if (!i.has("city") || i.getString("city").equals(req.get("city"))) {
					items.put(new JSONObject().put("msgType", i.getString("msgType")).put("msgContent", i.getString("msgContent"))
							.put("msgURL", i.optString("msgURL")));
				}
			}
			return new JSONObject().put("resultCode", "1").put("typeMap", types).put("staticItems", items);
		});
		server.on("do/app/common/getServiceSwitchStatus.json", (req, store) -> {
			JSONObject row = store.first("serviceSwitches", "aopsID", req.get("aopsID"));
			if (row == null) {
				row = store.first("serviceSwitches", "aopsID", "*");
			}
			return new JSONObject().put("resultCode", "1").put("statusFlags", row.getInt("statusFlags"));
		});

		// msgpush: a device registers its channel; messages go to a cname (a user's aopsId or a device id)
		server.on("do/app/msgpush/register.json", (req, store) -> {
			JSONObject device = device(store, req.get("deviceId"));
			device.put("channelNo", req.get("channelNo"));
			return ok("注册成功");
		});
		server.on("do/app/msgpush/updateAopsId.json", (req, store) -> {
			device(store, req.get("deviceId")).put("aopsId", req.get("aopsId"));
			return ok("更新成功");
		});
		server.on("msgpush/login.json", (req, store) -> {
			String cname = req.get("cname").isEmpty() ? req.get("deviceId") : req.get("cname");
			if (cname.isEmpty()) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "缺少 cname");
			}
			return new JSONObject().put("resultCode", "1").put("cname", cname).put("url", "http://127.0.0.1:" + StubServer.PORT + "/push/");
		});
		// the long poll: answers at once with the cname's messages not yet pushed, and marks them pushed
		server.on("push/msgpush/poll.json", (req, store) -> {
			JSONArray out = new JSONArray();
			for (JSONObject m : messagesOf(store, req.get("cname"))) {
				if (!m.optBoolean("pushed")) {
					m.put("pushed", true);
					out.put(new JSONObject().put("msgId", m.getString("msgId")).put("msgType", m.optInt("type"))
							.put("title", m.getString("title")).put("content", m.getString("content")).put("msgurl", m.optString("url")));
				}
			}
			return new JSONObject().put("messages", out);
		});
		// the cname's messages after lastMsgId (all of them when it is empty or unknown)
		server.on("do/app/msgpush/msgList.json", (req, store) -> {
			List<JSONObject> mine = messagesOf(store, req.get("cname"));
			int from = 0;
			for (int i = 0; i < mine.size(); i++) {
				if (mine.get(i).getString("msgId").equals(req.get("lastMsgId"))) {
					from = i + 1;
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject m : mine.subList(from, mine.size())) {
				list.put(new JSONObject().put("message_id", m.getString("msgId")).put("message_type", m.optInt("type"))
						.put("message_type_name", typeName(store, m.optString("type"))).put("message_title", m.getString("title"))
						.put("message_content", m.getString("content")).put("message_url", m.optString("url"))
						.put("message_url_params", m.optString("urlParams")).put("message_create_time", String.valueOf(epochSeconds(m.optString("sendTime")))));
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", list);
		});
		server.on("do/app/msgpush/markRead.json", (req, store) -> {
			for (JSONObject m : selected(store, req)) {
				m.put("read", "1");
			}
			return ok("已读");
		});
		server.on("do/app/msgpush/deleteMsgs.json", (req, store) -> {
			store.table("messages").removeAll(selected(store, req));
			return ok("已删除");
		});
		server.on("do/app/msgpush/deleteAllMsgs.json", (req, store) -> {
			store.table("messages").removeAll(messagesOf(store, req.get("cname")));
			return ok("已删除");
		});

		// renronia polling push (res/xml/pns_config.xml): config, new messages of a device, mark sent
		server.on("pns/getAppConfig.do", (req, store) -> {
			JSONArray apps = new JSONArray();
			for (JSONObject a : store.table("pnsApps")) {
				apps.put(a);
			}
			return new JSONObject().put("retCode", "000").put("array", apps);
		});
		server.on("pns/getAppNews.do", (req, store) -> {
			JSONArray news = new JSONArray();
			List<JSONObject> rows = new ArrayList<JSONObject>(store.where("messages", "deviceId", req.get("deviceID")));
			rows.sort((a, b) -> b.optString("sendTime").compareTo(a.optString("sendTime")));
			for (JSONObject m : rows) {
				if (!m.optBoolean("pnsSent")) {
					news.put(new JSONObject().put("appID", req.get("appName")).put("deviceID", req.get("deviceID"))
							.put("msgBody", m.getString("content")).put("msgId", m.getString("msgId")).put("msgType", m.optString("type"))
							.put("sendDate", m.optString("sendTime")).put("state", "0"));
				}
			}
			return new JSONObject().put("retCode", "000").put("array", news);
		});
		// the device's list is newest first and the app sends the first one's date: all up to it are sent
		server.on("pns/updateAppNewsState.do", (req, store) -> {
			int marked = 0;
			for (JSONObject m : store.table("messages")) {
				if (m.has("deviceId") && !req.get("sendDate").isEmpty() && m.optString("sendTime").compareTo(req.get("sendDate")) <= 0) {
					m.put("pnsSent", true);
					marked++;
				}
			}
			return new JSONObject().put("retCode", marked > 0 ? "000" : "001");
		});
	}

	private static byte[] png(int colour) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 150, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 150; y++) {
				image.setRGB(x, y, colour & 0xFFFFFF);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static JSONObject ok(String msg) throws Exception {
		return new JSONObject().put("resultCode", "1").put("resultMsg", msg);
	}

	private static JSONObject device(Store store, String deviceId) throws Exception {
		JSONObject d = store.first("pushDevices", "deviceId", deviceId);
		if (d == null) {
			d = new JSONObject().put("deviceId", deviceId);
			store.table("pushDevices").add(d);
		}
		return d;
	}

	/** A cname's messages: the signed-in user's whose aopsId it is, else the device's of that id. */
	private static List<JSONObject> messagesOf(Store store, String cname) {
		JSONObject user = cname.isEmpty() ? null : store.first("users", "aopsId", cname);
		return user != null ? store.where("messages", "userId", user.optString("userId")) : store.where("messages", "deviceId", cname);
	}

	/** A stored "yyyy-MM-dd HH:mm:ss" send time (this machine's zone) in epoch seconds, as the app reads it. */
	private static long epochSeconds(String sendTime) {
		return java.time.LocalDateTime.parse(sendTime.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
	}

	/** The cname's messages named in msgIds (comma separated). */
	private static List<JSONObject> selected(Store store, StubServer.Request req) {
		List<String> ids = Arrays.asList(req.get("msgIds").split(","));
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : messagesOf(store, req.get("cname"))) {
			if (ids.contains(m.optString("msgId"))) {
				out.add(m);
			}
		}
		return out;
	}

	private static String typeName(Store store, String type) {
		JSONObject t = store.first("messageTypes", "type", type);
		return t == null ? "" : t.optString("name");
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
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
