/*
 * Stand-in server: endpoints of the profile and the older account settings (birthday, region,
 * avatar and its upload token, 平安行 switches, the seven push toggles, 车主号, service manager
 * code, 万里通 binding ticket and page) and the older record lists (member info, violations, fuel).
 * Rows: users (data*.json), serviceCommissioners and oilRecords (data-profile.json). The user is
 * found from aopsID (AccountEndpoints.user).
 */
package com.pingan.carowner.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileEndpoints {

	/** The push toggles: endpoint name and the field that carries (and keeps) its state. */
	static final String[][] PUSH_SWITCHES = { { "updateBreadRulePushStatus", "breakRuleNotification" },
			{ "updateOrderPushStatus", "orderNotification" }, { "updateInsurePushStatus", "insureNotification" },
			{ "updateClaimPushStatus", "claimNotification" }, { "updatePointsPushStatus", "pointsNotification" },
			{ "updateMessagePushStatus", "systemNotification" }, { "updateActivitiesPushStatus", "activitiesNotification" } };

	private ProfileEndpoints() {
	}

	static void register(StubServer server) {
		// 生日 {aopsID, birthDate yyyy-MM-dd}: a real day, not after today
		server.on("do/app/userbase/updateBirthday.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String birth = req.get("birthDate");
			if (!isPastDay(birth)) {
				return AccountEndpoints.error(1002);
			}
			user.put("birthDate", birth);
			return AccountEndpoints.ok();
		});
		// 地区 {aopsID, region}
		server.on("do/app/userbase/updateDistrict.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			if (req.get("region").trim().isEmpty()) {
				return AccountEndpoints.error(1002);
			}
			user.put("region", req.get("region").trim());
			return AccountEndpoints.ok();
		});
		// 头像 {aopsID, albumUrl}: the address of the uploaded picture
		server.on("do/app/userbase/updateHeadImg.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			if (!req.get("albumUrl").startsWith("http")) {
				return AccountEndpoints.error(1002);
			}
			user.put("headImg", req.get("albumUrl"));
			return AccountEndpoints.ok();
		});
		// 头像上传凭证 ?aopsID=: a token for one hour
		server.on("do/app/userbase/getUnToken.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String timeout = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3600000L));
			return AccountEndpoints.ok().put("uptoken", "UP" + store.newId()).put("timeout", timeout);
		});
		// 平安行开关 {aopsID, switchType 1 service | 2 privacy, switchStatus 0 | 1}: read back by getBaseInfo
		server.on("do/app/switch/updateUserSwitchConfig.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			if (!req.get("switchType").matches("[123]") || !req.get("switchStatus").matches("[01]")) {
				return AccountEndpoints.error(1002);
			}
			user.put("switch" + req.get("switchType"), Integer.parseInt(req.get("switchStatus")));
			return AccountEndpoints.ok();
		});
		// 推送设置 {aopsID, <field>: 0 | 1}: read back by getBaseInfo
		for (final String[] push : PUSH_SWITCHES) {
			server.on("do/app/accountSetting/" + push[0] + ".json", (req, store) -> {
				JSONObject user = AccountEndpoints.user(store, req);
				if (user == null) {
					return AccountEndpoints.error(1003);
				}
				if (!req.get(push[1]).matches("[01]")) {
					return AccountEndpoints.error(1002);
				}
				user.put(push[1], req.get(push[1]));
				return AccountEndpoints.ok();
			});
		}
		// 车主号 {aopsID, username}: resultCode "0" when another user has it
		server.on("do/app/accountSetting/setUserName.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONObject holder = store.first("users", "username", req.get("username"));
			if (holder != null && holder != user) {
				return new JSONObject().put("resultCode", "0");
			}
			user.put("username", req.get("username"));
			return AccountEndpoints.ok();
		});
		// 保险服务代表 {aopsID, sno}: a code of a known service manager
		server.on("do/app/accountSetting/setServiceCommissionerCode.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			if (store.first("serviceCommissioners", "sno", req.get("sno").toUpperCase()) == null) {
				return new JSONObject().put("resultCode", "0");
			}
			user.put("sno", req.get("sno").toUpperCase());
			return AccountEndpoints.ok();
		});
		// 绑定万里通 {aopsID}: the callers read resultCode as the ticket they append to the binding page's address
		server.on("do/app/accountSetting/toBindMiles.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String ticket = "W" + store.newId();
			store.table("wltTickets").add(new JSONObject().put("ticket", ticket).put("userId", user.getString("userId")));
			return new JSONObject().put("resultCode", ticket);
		});
		// the binding page at URL_bind_wlt + ticket: a plain form for the user's 万里通 phone
		server.on("um/loginAuth.do", (req, store) -> {
			JSONObject ticket = store.first("wltTickets", "ticket", req.get("param"));
			JSONObject user = ticket == null ? null : store.first("users", "userId", ticket.getString("userId"));
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>绑定万里通</title></head><body><h1>绑定万里通</h1>"
					+ (user == null ? "<p>链接已失效</p>" : "<p>" + user.optString("name") + "</p><form method=\"post\" action=\"submitAuth.do\">"
							+ "<input type=\"hidden\" name=\"param\" value=\"" + req.get("param") + "\"/><input name=\"wltMobile\"/>"
							+ "<button>绑定</button></form>")
					+ "</body></html>";
		});
		// its form {param, wltMobile}: binds the ticket's user and ends at the app's AOPS://wltSuccess, or the page's error text
		server.on("um/submitAuth.do", (req, store) -> {
			JSONObject ticket = store.first("wltTickets", "ticket", req.get("param"));
			if (ticket == null) {
				return "链接已失效";
			}
			if (!req.get("wltMobile").matches("1\\d{10}")) {
				return "请输入正确的手机号";
			}
			store.table("wltTickets").remove(ticket);
			store.first("users", "userId", ticket.getString("userId")).put("authwltStatus", "Y").put("wltMobile", req.get("wltMobile"));
			return "AOPS://wltSuccess";
		});
		// 旧记录页 ?aopsID=&page=: member info (a line of text), the user's violations, fuel records
		server.on("do/app/userother/membertList.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONObject points = store.first("points", "userId", user.getString("userId"));
			int total = points == null ? 0 : points.optInt("insurancePoints") + points.optInt("generalPoints");
			return AccountEndpoints.ok().put("resultStr", (total >= 1000 ? "黄金会员" : "普通会员") + "，积分" + total);
		});
		server.on("do/app/userother/breakRuleList.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONArray list = new JSONArray();
			for (JSONObject car : store.where("cars", "userId", user.getString("userId"))) {
				for (JSONObject row : store.where("violations", "carNo", car.optString("carNo"))) {
					list.put(row);
				}
			}
			return AccountEndpoints.ok().put("resultStr", list);
		});
		server.on("do/app/userother/oilList.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			return AccountEndpoints.ok().put("resultStr", new JSONArray(store.where("oilRecords", "userId", user.getString("userId"))));
		});
	}

	private static boolean isPastDay(String day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		format.setLenient(false);
		try {
			return day.matches("\\d{4}-\\d{2}-\\d{2}") && !format.parse(day).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
