/*
 * Stand-in server: endpoints of the app's account part (login and registration by SMS code or
 * password, base info, password, logout, points, feedback).
 */
package com.pingan.carowner.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountEndpoints {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static Map<String, String> errorTexts;

	private AccountEndpoints() {
	}

	static void register(StubServer server) {
		// SMS (or voice) code for login/registration: the code "sent" is kept in table smsCodes
		// (the last one per phone), where a test reads it as the user reads the SMS.
		server.on("do/app/login/getRegisterAndLoginDynamicCode.json", (req, store) -> sendCode(store, req.get("mobilePhone"), false));
		server.on("do/app/login/getRegisterAndLoginVoiceCode.json", (req, store) -> sendCode(store, req.get("mobilePhone"), false));
		// the SMS login of a registered user only
		server.on("do/app/login/getLoginDynamicCode.json", (req, store) -> sendCode(store, req.get("mobilePhone"), true));
		server.on("do/app/login/accountRegisterAndLogin.json", (req, store) -> loginByCode(store, req, false));
		server.on("do/app/login/validateLoginDynamicCode.json", (req, store) -> loginByCode(store, req, true));
		server.on("do/app/login/accountLogin.json", AccountEndpoints::loginByPassword);
		registerAndResetPassword(server);
		oneAccountLogin(server);
		// the foreground check names the session by aopsID: one ended by a logout (elsewhere) answers 10008
		server.on("do/app/login/checkToken.json", (req, store) -> {
			if (!req.get("aopsID").isEmpty()) {
				JSONObject user = store.first("users", "aopsId", req.get("aopsID"));
				if (user == null) {
					return error(1003);
				}
				return "Y".equals(user.optString("loggedOut")) ? error(10008) : ok().put("aopsID", user.getString("aopsId"));
			}
			String user = store.userOfToken(req.get("access_token").isEmpty() ? req.get("token") : req.get("access_token"));
			return user == null ? error(1003) : ok().put("aopsID", user);
		});
		server.on("do/app/common/getInitialConfig.json", (req, store) -> {
			JSONObject config = store.table("initialConfig").isEmpty() ? new JSONObject() : store.table("initialConfig").get(0);
			return ok().put("resultStr", config);
		});
		server.on("do/app/userbase/getBaseInfo.json", (req, store) -> {
			JSONObject user = user(store, req);
			return user == null ? error(1003) : baseInfo(user);
		});
		server.on("do/app/userbase/logout.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			user.put("loggedOut", "Y");
			store.closeSessions(user.getString("aopsId"));
			return ok();
		});
		// {aopsID, oldPassword, newPassword}: both 3DES-encrypted with the phone's last 8 digits x3
		server.on("do/app/accountSetting/updateLoginPassword.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			String mobile = user.getString("mobile");
			if (!user.optString("password").equals(decrypt(mobile, req.get("oldPassword")))) {
				return error(20101);
			}
			String next = decrypt(mobile, req.get("newPassword"));
			if (!next.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}")) {
				return error(20003);
			}
			user.put("password", next);
			return ok();
		});
		// profile fields: {aopsID, nickName | realName | sex | email}
		updateField(server, "do/app/userbase/updateNickname.json", "nickName", "nickName");
		updateField(server, "do/app/userbase/updateRealName.json", "realName", "name");
		updateField(server, "do/app/userbase/updateUserSex.json", "sex", "sex");
		updateField(server, "do/app/userbase/updateEmail.json", "email", "email");
		server.on("do/app/points/myPointsCount.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			JSONObject points = store.first("points", "userId", user.getString("userId"));
			// the points pages (MyScoreActivity, ScoreDetailActivity, ScoreTYDetailActivity) read the
			// insurance balance from generalPointsCount and the general one from insurancePointsCount
			return ok().put("generalPointsCount", points == null ? "0" : points.optString("insurancePoints", "0"))
					.put("insurancePointsCount", points == null ? "0" : points.optString("generalPoints", "0"));
		});
		// feedback: {aopsID, message, ...} from the complaint screen, {aopsId, opinionType, opinionContent, mobilePhone, ...} from the feedback form,
		// multipart with its photo (feedbackImage) and log (feedbackLog) when it has them
		server.on("do/app/about/feedback.json", AccountEndpoints::feedback);
		// 邀请好友 {aopsID, friendMobilePhone: a JSON array of numbers (or one number), recommendType}:
		// the check answers the registered ones in resultStr; an invitation is kept in table
		// recommendations, and a registered or already invited number is refused.
		server.on("do/app/points/isNotRecommend.json", (req, store) -> {
			if (user(store, req) == null) {
				return error(1003);
			}
			String raw = req.get("friendMobilePhone");
			JSONArray phones = raw.startsWith("[") ? new JSONArray(raw) : new JSONArray().put(raw);
			JSONArray registered = new JSONArray();
			for (int i = 0; i < phones.length(); i++) {
				if (store.first("users", "mobile", phones.getString(i)) != null) {
					registered.put(phones.getString(i));
				}
			}
			return ok().put("resultStr", registered);
		});
		server.on("do/app/points/recommendFriend.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			String raw = req.get("friendMobilePhone");
			JSONArray phones = raw.startsWith("[") ? new JSONArray(raw) : new JSONArray().put(raw);
			for (int i = 0; i < phones.length(); i++) {
				String phone = phones.getString(i);
				if (!phone.matches("1\\d{10}")) {
					return error(10002);
				}
				if (store.first("users", "mobile", phone) != null) {
					return error(20001);
				}
				if (store.first("recommendations", "mobile", phone) != null) {
					return error(60004);
				}
			}
			for (int i = 0; i < phones.length(); i++) {
				store.table("recommendations").add(new JSONObject().put("id", store.newId()).put("userId", user.getString("userId"))
						.put("mobile", phones.getString(i)).put("recommendType", req.get("recommendType")));
			}
			return ok();
		});
		referrer(server);
	}

	/** Points a referrer gets when a recommended friend confirms them. */
	private static final int RECOMMEND_POINTS = 100;

	/**
	 * 推荐人: the people whose invitations (table recommendations) named this user's phone, as
	 * resultStr[].recommendMobilePhone; confirming one gives that referrer the points of a recommended
	 * friend. resultCode 1 confirmed, 2 no such user, 3 already confirmed, 4 oneself.
	 */
	private static void referrer(StubServer server) {
		server.on("do/app/points/getRecommendPointList.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			JSONArray referrers = new JSONArray();
			for (JSONObject invitation : store.where("recommendations", "mobile", user.getString("mobile"))) {
				JSONObject referrer = store.first("users", "userId", invitation.getString("userId"));
				if (referrer != null && (req.get("recommendType").isEmpty() || req.get("recommendType").equals(invitation.optString("recommendType")))) {
					referrers.put(new JSONObject().put("recommendMobilePhone", referrer.getString("mobile")));
				}
			}
			return ok().put("resultStr", referrers);
		});
		server.on("do/app/points/recommendFriendGivePoints.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			String phone = req.get("recommendMobilePhone");
			JSONObject referrer = store.first("users", "mobile", phone);
			if (phone.equals(user.getString("mobile"))) {
				return new JSONObject().put("resultCode", "4");
			}
			if (referrer == null) {
				return new JSONObject().put("resultCode", "2");
			}
			if (user.has("referrer")) {
				return new JSONObject().put("resultCode", "3");
			}
			user.put("referrer", phone);
			JSONObject points = store.first("points", "userId", referrer.getString("userId"));
			if (points == null) {
				points = new JSONObject().put("userId", referrer.getString("userId")).put("insurancePoints", "0").put("generalPoints", "0");
				store.table("points").add(points);
			}
			points.put("generalPoints", String.valueOf(Integer.parseInt(points.optString("generalPoints", "0")) + RECOMMEND_POINTS));
			return ok();
		});
	}

	/**
	 * Registration with a password (code for a new phone, then code + plain password) and the
	 * forgotten-password reset (code for a registered phone, its check answers the user and a
	 * reset token, then the new password 3DES-encrypted like the login's).
	 */
	private static void registerAndResetPassword(StubServer server) {
		server.on("do/app/register/getDynamicCode.json", (req, store) -> store.first("users", "mobile", req.get("mobilePhone")) != null
				? error(20001) : sendCode(store, req.get("mobilePhone"), false));
		server.on("do/app/register/validateDynamicCode.json", (req, store) -> {
			JSONObject sent = store.first("smsCodes", "mobile", req.get("mobilePhone"));
			if (sent == null) {
				return error(10003);
			}
			return sent.getString("code").equals(req.get("dynamicCode")) ? ok().put("access_token", sent.getString("access_token")) : error(10004);
		});
		server.on("do/app/register/registerSetPassword.json", (req, store) -> {
			String phone = req.get("mobilePhone");
			JSONObject sent = store.first("smsCodes", "mobile", phone);
			if (sent == null || !sent.getString("access_token").equals(req.get("access_token"))) {
				return error(10003);
			}
			if (!sent.getString("code").equals(req.get("dynamicCode"))) {
				return error(10004);
			}
			if (store.first("users", "mobile", phone) != null) {
				return error(20001);
			}
			if (!req.get("password").matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}")) {
				return error(20003);
			}
			store.table("smsCodes").remove(sent);
			String id = store.newId();
			JSONObject user = new JSONObject().put("userId", "U" + id).put("aopsId", "6" + id).put("mobile", phone)
					.put("password", req.get("password")).put("registerCity", req.get("registerCity"))
					.put("downloadSource", req.get("downloadSource"));
			store.table("users").add(user);
			return ok().put("aopsID", user.getString("aopsId")).put("access_token", store.openSession(user.getString("aopsId")))
					.put("points", user.optString("points", "0"));
		});
		server.on("do/app/login/getRetrieveDynamicCode.json", (req, store) -> sendCode(store, req.get("mobilePhone"), true));
		server.on("do/app/login/validateRetrieveDynamicCode.json", (req, store) -> {
			String phone = req.get("mobilePhone");
			JSONObject sent = store.first("smsCodes", "mobile", phone);
			if (sent == null) {
				return error(10003);
			}
			if (!sent.getString("code").equals(req.get("dynamicCode"))) {
				return error(10004);
			}
			store.table("smsCodes").remove(sent);
			JSONObject user = store.first("users", "mobile", phone);
			String token = "R" + store.newId();
			store.table("resetTokens").add(new JSONObject().put("aopsId", user.getString("aopsId")).put("access_token", token));
			return ok().put("aopsID", user.getString("aopsId")).put("access_token", token);
		});
		server.on("do/app/login/resetPassword.json", (req, store) -> {
			JSONObject reset = store.first("resetTokens", "access_token", req.get("access_token"));
			if (reset == null || !reset.getString("aopsId").equals(req.get("aopsID"))) {
				return error(10003);
			}
			JSONObject user = store.first("users", "aopsId", req.get("aopsID"));
			String next = decrypt(user.getString("mobile"), req.get("password"));
			if (!next.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}")) {
				return error(20003);
			}
			store.table("resetTokens").remove(reset);
			user.put("password", next).put("pwdErrorNum", 0);
			return ok();
		});
	}

	/**
	 * 一账通 login: the app asks for the login page's address, the page's form (phone and password)
	 * is checked here and ends at the app's callback native://YZTLoginController.loginCallBack with
	 * an assertion and its signature, which the app hands to oneaccount/login.json for a session.
	 */
	private static void oneAccountLogin(StubServer server) {
		server.on("do/app/login/getBillPassLoginUrl.json", (req, store) -> new JSONObject().put("resultCode", "0")
				.put("loginUrl", "http://127.0.0.1:" + StubServer.PORT + "/html/yzt/login.html?loginType=" + req.get("loginType")));
		server.on("html/yzt/login.html", (req, store) -> "<html><body><form method=\"post\" action=\"/html/yzt/submit\">"
				+ "<input name=\"mobilePhone\"/><input name=\"password\" type=\"password\"/><button>登录</button></form></body></html>");
		// the form's answer: the callback address the page goes to, or the page's error text
		server.on("html/yzt/submit", (req, store) -> {
			JSONObject user = store.first("users", "mobile", req.get("mobilePhone"));
			if (user == null || !user.optString("password").equals(req.get("password"))) {
				return "用户名或密码错误";
			}
			String assertion = "A" + store.newId();
			store.table("yztAssertions").add(new JSONObject().put("assertion", assertion).put("aopsId", user.getString("aopsId")));
			return "native://YZTLoginController.loginCallBack?3desAssert=" + assertion + "&3desAssertSign=S" + assertion.hashCode();
		});
		server.on("do/app/oneaccount/login.json", (req, store) -> {
			JSONObject given = store.first("yztAssertions", "assertion", req.get("3desAssert"));
			if (given == null || !("S" + given.getString("assertion").hashCode()).equals(req.get("3desAssertSign"))) {
				return new JSONObject().put("resultCode", "01").put("resultMsg", "一账通登录失败");
			}
			store.table("yztAssertions").remove(given);
			JSONObject user = store.first("users", "aopsId", given.getString("aopsId"));
			user.remove("loggedOut");
			return new JSONObject().put("resultCode", "00").put("isBind", "Y").put("aopsId", user.getString("aopsId"))
					.put("token", store.openSession(user.getString("aopsId"))).put("phoneNo", user.getString("mobile"))
					.put("tcs_token", "TCS" + store.newId()).put("sourceKey", "yzt").put("accessTicket", "AT" + store.newId())
					.put("ssoTicket", "ST" + store.newId()).put("sessionSecret", "").put("mamcId", user.getString("userId"));
		});
	}

	private static void updateField(StubServer server, String path, String param, String field) {
		server.on(path, (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error(1003);
			}
			String value = req.get(param).trim();
			if (value.isEmpty() || "email".equals(field) && !value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
				return error(1002);
			}
			user.put(field, value);
			return ok();
		});
	}

	private static JSONObject sendCode(Store store, String phone, boolean registeredOnly) throws Exception {
		if (phone.isEmpty()) {
			return error(10001);
		}
		if (!phone.matches("1\\d{10}")) {
			return error(10002);
		}
		if (registeredOnly && store.first("users", "mobile", phone) == null) {
			return error(20102);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		String token = "S" + store.newId();
		store.table("smsCodes").removeIf(r -> phone.equals(r.optString("mobile")));
		store.table("smsCodes").add(new JSONObject().put("mobile", phone).put("code", code).put("access_token", token));
		return ok().put("access_token", token);
	}

	/** Checks the last code sent to the phone; a new phone is registered unless registeredOnly. */
	private static JSONObject loginByCode(Store store, StubServer.Request req, boolean registeredOnly) throws Exception {
		String phone = req.get("mobilePhone");
		JSONObject sent = store.first("smsCodes", "mobile", phone);
		if (sent == null || !sent.getString("access_token").equals(req.get("access_token"))) {
			return error(10003);
		}
		if (!sent.getString("code").equals(req.get("dynamicCode"))) {
			return error(10004);
		}
		store.table("smsCodes").remove(sent);
		JSONObject user = store.first("users", "mobile", phone);
		if (user == null) {
			if (registeredOnly) {
				return error(20102);
			}
			String id = store.newId();
			user = new JSONObject().put("userId", "U" + id).put("aopsId", "6" + id).put("mobile", phone)
					.put("registerCity", req.get("registerCity")).put("equipmentNo", req.get("equipmentNo"));
			store.table("users").add(user);
		}
		user.remove("loggedOut");
		return ok().put("aopsID", user.getString("aopsId")).put("access_token", store.openSession(user.getString("aopsId")));
	}

	/** {accountName, password}: a phone number's password comes 3DES-encrypted, 5 wrong tries lock. */
	private static JSONObject loginByPassword(StubServer.Request req, Store store) throws Exception {
		String name = req.get("accountName");
		JSONObject user = store.first("users", "mobile", name);
		if (user == null) {
			user = store.first("users", "name", name);
		}
		if (user == null) {
			return ok().put("isNotRegister", "N");
		}
		int wrong = user.optInt("pwdErrorNum");
		String password = name.length() == 11 ? decrypt(name, req.get("password")) : req.get("password");
		if (wrong >= 5 || !user.optString("password").equals(password)) {
			wrong = Math.min(wrong + 1, 5);
			user.put("pwdErrorNum", wrong);
			return ok().put("isNotRegister", "Y").put("pwdErrorNum", wrong).put("lockedFlag", wrong >= 5);
		}
		user.put("pwdErrorNum", 0);
		user.remove("loggedOut");
		return ok().put("isNotRegister", "Y").put("aopsID", user.getString("aopsId"))
				.put("access_token", store.openSession(user.getString("aopsId")));
	}

	private static JSONObject baseInfo(JSONObject user) throws Exception {
		JSONObject answer = ok();
		JSONArray switches = new JSONArray();
		for (int type = 1; type <= 3; type++) {
			switches.put(new JSONObject().put("switchType", type).put("switchStatus", user.optInt("switch" + type)));
		}
		answer.put("userSwitchInfo", switches);
		// the push toggles (Home_Me_NoticeSetActivity), on until switched off
		for (String[] push : ProfileEndpoints.PUSH_SWITCHES) {
			answer.put(push[1], user.optInt(push[1], 1));
		}
		answer.put("extInfo", new JSONObject().put("aopsID", user.getString("aopsId"))
				.put("certificateNo", user.optString("idNo")).put("certificateType", "01")
				.put("nickName", user.optString("nickName")).put("realName", user.optString("name"))
				.put("region", user.has("region") ? user.optString("region") : user.optString("province") + user.optString("city")).put("email", user.optString("email"))
				.put("sex", user.optString("sex")).put("sno", user.optString("sno"))
				.put("birthDate", user.optString("birthDate")).put("albumUrl", user.optString("headImg")));
		answer.put("baseInfo", new JSONObject().put("username", user.optString("username", user.optString("name")))
				.put("mobilePhone", user.optString("mobile")).put("points", user.optString("points", "0"))
				.put("authStatus", user.optString("authStatus", "N")).put("authwltStatus", user.optString("authwltStatus", "N")));
		return answer;
	}

	private static JSONObject feedback(StubServer.Request req, Store store) throws Exception {
		String text = req.get("message").isEmpty() ? req.get("opinionContent") : req.get("message");
		if (text.trim().isEmpty()) {
			return error(1002);
		}
		JSONObject user = user(store, req);
		JSONObject row = new JSONObject().put("id", store.newId()).put("message", text)
				.put("userId", user == null ? "" : user.getString("userId")).put("phone", req.get("mobilePhone"))
				.put("module", req.get("opinionType")).put("carInfo", req.get("carInfo"))
				.put("image", req.get("feedbackImage")).put("log", req.get("feedbackLog"));
		store.table("feedback").add(row);
		return ok().put("resultStr", row.getString("id"));
	}

	/** The user a request names by aopsID (or uid/userId) or by its session token. */
	static JSONObject user(Store store, StubServer.Request req) {
		for (String key : new String[] { "aopsID", "aopsId", "uid", "userId" }) {
			String id = req.get(key);
			if (!id.isEmpty()) {
				JSONObject user = store.first("users", "aopsId", id);
				return user != null ? user : store.first("users", "userId", id);
			}
		}
		String token = req.get("access_token").isEmpty() ? req.get("token") : req.get("access_token");
		String id = store.userOfToken(token);
		return id == null ? null : store.first("users", "aopsId", id);
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("resultCode", "1");
	}

	/** A failure: error_code with its text from the app's error_code.xml. */
	static JSONObject error(int code) throws Exception {
		return new JSONObject().put("resultCode", "0").put("error_code", String.valueOf(code)).put("error_msg", errorText(code));
	}

	private static synchronized String errorText(int code) {
		if (errorTexts == null) {
			errorTexts = new HashMap<String, String>();
			try {
				String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/error_code.xml")), StandardCharsets.UTF_8);
				Matcher m = Pattern.compile("<code id=\"(\\d+)\">.*?<msg>(.*?)</msg>", Pattern.DOTALL).matcher(xml);
				while (m.find()) {
					errorTexts.put(m.group(1), m.group(2));
				}
			} catch (Exception e) {
				// no texts: the app falls back to its own
			}
		}
		String text = errorTexts.get(String.valueOf(code));
		return text == null ? "" : text;
	}

	/** The app's 3DES password encryption (DESede/ECB/PKCS5, Base64), keyed by the phone's last 8 digits x3. */
	static String decrypt(String phone, String text) {
		try {
			String key = phone.substring(3) + phone.substring(3) + phone.substring(3);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
