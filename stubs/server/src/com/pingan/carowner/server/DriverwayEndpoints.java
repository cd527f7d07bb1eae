/*
 * Stand-in server: endpoints of the app's driving-behaviour part (/toc-tcs trip and score service,
 * /paxing rewards, banners). Answers are worked out from the trips (table driveTrips, dated
 * "daysAgo" days before today) and achievements (driveAchieves) kept for the user (appsId, the
 * numeric user id the part keeps as a Long), in the
 * envelope {"result":{"resultCode":"00","message":...}}; an unknown user gets resultCode "01".
 */
package com.pingan.carowner.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class DriverwayEndpoints {

	private DriverwayEndpoints() {
	}

	static void register(StubServer server) {
		server.on("toc-tcs/do/app/carRest/getNewFirstPageInfo", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return firstPage(store, req.get("appsId"));
		});
		server.on("toc-tcs/do/app/carRest/getTcsDailyAndTripList", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return daily(store, req.get("appsId"), req.get("tripDateStr"));
		});
		server.on("toc-tcs/do/app/carRest/queryAchieveNowWithDefeatPer", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return chart(store, req.get("appsId"));
		});
		server.on("toc-tcs/do/app/carRest/tripScoreDetail", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return tripScore(store, req.get("appsId"), req.get("startTimeStr"));
		});
		server.on("toc-tcs/do/app/carRest/getWeeklyViewByTerminalIdAndStartEndDate", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return weekly(store, req.get("appsId"), req.get("beginDateStr"));
		});
		server.on("toc-tcs/do/app/TripMapRestService/findTripPointsToMobile", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			JSONObject trip = tripAt(store, req.get("appsId"), req.get("startTime"));
			return trip == null ? result("02", "行程不存在")
					: result("00", "成功").put("Points", trip.optJSONArray("points") == null ? new JSONArray() : trip.optJSONArray("points"));
		});
		server.on("toc-tcs/do/app/TripMapRestService/delTrip", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			JSONObject trip = tripAt(store, req.get("appsId"), req.get("startTime"));
			if (trip == null) {
				return result("02", "行程不存在");
			}
			store.table("driveTrips").remove(trip);
			return result("00", "成功");
		});
		server.on("toc-tcs/do/app/regist/syncSwitch", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			store.table("driveSwitches").add(new JSONObject().put("appsId", req.get("appsId"))
					.put("switchType", req.get("switchType")).put("switchStatus", req.get("switchStatus")));
			// The account's userSwitchInfo, which the login reads back, follows the latest value.
			JSONObject account = store.first("users", "aopsId", req.get("appsId"));
			if (account != null) {
				account.put("switch" + req.get("switchType"), req.get("switchStatus"));
			}
			return result("00", "成功");
		});
		// Settings' mode and service switches: driving_status 1 when the user already has an OBD
		// terminal (the users whose first page carries terminalForeState), else 0.
		server.on("toc-tcs/do/app/regist/getDrivingStatus", (req, store) -> {
			JSONObject user = store.first("driveUsers", "appsId", req.get("appsId"));
			if (user == null) {
				return result("01", "用户未注册平安行");
			}
			return result("00", "成功").put("driving_status",
					new JSONObject().put("driving_status", user.has("terminalForeState") ? 1 : 0));
		});
		// Settings screen: a switch's value kept per user, terminal and key (the latest one stands);
		// contacts for friend ranking, all of them ("All") or the new ones ("Add").
		server.on("toc-tcs/do/app/regist/saveConfig", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			for (JSONObject row : store.where("driveConfigs", "appsId", req.get("appsId"))) {
				if (row.optString("terminalNo").equals(req.get("terminalNo")) && row.optString("configKey").equals(req.get("configKey"))) {
					store.table("driveConfigs").remove(row);
					break;
				}
			}
			store.table("driveConfigs").add(new JSONObject().put("appsId", req.get("appsId")).put("terminalNo", req.get("terminalNo"))
					.put("configKey", req.get("configKey")).put("configValue", req.get("configValue")));
			return result("00", "成功");
		});
		server.on("toc-tcs/do/app/regist/syncContacts", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			if ("All".equals(req.get("type"))) {
				store.table("driveContacts").removeAll(store.where("driveContacts", "appsId", req.get("appsId")));
			}
			JSONArray contacts = new JSONArray(req.get("contacts").isEmpty() ? "[]" : req.get("contacts"));
			for (int i = 0; i < contacts.length(); i++) {
				store.table("driveContacts").add(new JSONObject().put("appsId", req.get("appsId"))
						.put("name", contacts.getJSONObject(i).optString("name")).put("phone", contacts.getJSONObject(i).optString("phone")));
			}
			return result("00", "成功");
		});
		server.on("toc-tcs/do/app/carRest/gainAchieve", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return gain(store, req.get("appsId"), new JSONArray().put(req.get("achieveId")));
		});
		server.on("toc-tcs/do/app/carRest/gainAllAchieve", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return gain(store, req.get("appsId"), new JSONArray(req.get("achieveIdLst")));
		});
		server.on("paxing/point/get", (req, store) -> {
			JSONObject user = store.first("driveUsers", "appsId", req.get("appsId"));
			return user == null ? result("01", "用户未注册平安行") : result("00", "成功").put("point", user.optString("point", "0"));
		});
		server.on("paxing/template/get", (req, store) -> result("00", "成功").put("data", new JSONArray()));
		server.on("paxing/task/daily", (req, store) -> result("00", "成功").put("data", new JSONArray()));
		server.on("paxing/other/get", (req, store) -> result("00", "成功").put("data",
				new JSONObject().put("all_user_cnt", store.table("driveUsers").size()).put("reward_money", 0)
						.put("reward_user_cnt", 0).put("days", 0)));
		server.on("home/getPaxBanner", (req, store) -> {
			JSONArray list = new JSONArray();
			for (JSONObject banner : store.table("banners")) {
				// the home screen's rows carry the web:// scheme it routes on; this page opens the address itself
				String page = banner.optString("linkUrl").replaceFirst("^web://", "");
				list.put(new JSONObject().put("imgUrl", banner.optString("imgUrl")).put("title", banner.optString("title"))
						.put("linkUrl", page).put("h5Url", page));
			}
			return result("00", "成功").put("list", list);
		});
	}

	private static JSONObject result(String code, String message) throws Exception {
		return new JSONObject().put("result", new JSONObject().put("resultCode", code).put("message", message));
	}

	private static boolean known(Store store, StubServer.Request req) {
		return store.first("driveUsers", "appsId", req.get("appsId")) != null;
	}

	private static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
	}

	/** The user's trips of one day (yyyyMMdd). */
	private static List<JSONObject> trips(Store store, String appsId, String date) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject trip : store.where("driveTrips", "appsId", appsId)) {
			if (day(trip.optInt("daysAgo")).equals(date)) {
				out.add(trip);
			}
		}
		return out;
	}

	/** Trip start/end as seconds since the epoch on its day. */
	private static long seconds(String date, String time) throws Exception {
		Date d = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA).parse(date + " " + time);
		return d.getTime() / 1000;
	}

	/** Mileage-weighted score of some trips, 0 without any. */
	private static double score(List<JSONObject> trips) {
		double metres = 0;
		double weighted = 0;
		for (JSONObject trip : trips) {
			metres += trip.optDouble("mileages");
			weighted += trip.optDouble("mileages") * trip.optDouble("drivingScore");
		}
		return metres == 0 ? 0 : weighted / metres;
	}

	/** This week's trips (Monday to today). */
	private static List<JSONObject> week(Store store, String appsId) {
		List<JSONObject> week = new ArrayList<JSONObject>();
		int sinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		for (int i = 0; i <= sinceMonday; i++) {
			week.addAll(trips(store, appsId, day(i)));
		}
		return week;
	}

	/**
	 * The week's achievements: "3" counts days with trips, "2" the week's score, which earns points
	 * only past the user's scoreThreshold kilometres. now = best reached step, nextaim = the next one.
	 */
	private static JSONObject chart(Store store, String appsId) throws Exception {
		JSONObject user = store.first("driveUsers", "appsId", appsId);
		List<JSONObject> week = week(store, appsId);
		java.util.Set<Integer> days = new java.util.HashSet<Integer>();
		double metres = 0;
		for (JSONObject trip : week) {
			days.add(trip.optInt("daysAgo"));
			metres += trip.optDouble("mileages");
		}
		boolean below = metres / 1000 < user.optDouble("scoreThreshold");
		int score = week.isEmpty() ? -1 : (int) score(week);
		JSONObject answer = result("00", "成功").put("defeatPercent", user.optString("defeatPercent", "-1"))
				.put("isScoreThreshold", 0);
		answer.put("3", steps(store, appsId, "3", days.size()));
		answer.put("2", steps(store, appsId, "2", below ? -1 : score).put("threshold", user.optDouble("scoreThreshold"))
				.put("thresholdvalid", below));
		answer.getJSONObject("2").getJSONObject("now").put("achieveValue", score);
		return answer;
	}

	private static JSONObject steps(Store store, String appsId, String type, int value) throws Exception {
		int planScore = 0;
		JSONObject next = new JSONObject().put("achieveValue", 0).put("planScore", 0);
		boolean nextFound = false;
		for (JSONObject step : store.where("driveAchieves", "appsId", appsId)) {
			if (!type.equals(step.optString("type"))) {
				continue;
			}
			if (value >= step.optInt("planGoal")) {
				planScore = Math.max(planScore, step.optInt("planScore"));
			} else if (!nextFound) {
				next = new JSONObject().put("achieveValue", step.optInt("planGoal")).put("planScore", step.optInt("planScore"));
				nextFound = true;
			}
		}
		return new JSONObject().put("now", new JSONObject().put("achieveValue", value).put("planScore", planScore))
				.put("nextaim", next);
	}

	private static JSONObject firstPage(Store store, String appsId) throws Exception {
		JSONObject user = store.first("driveUsers", "appsId", appsId);
		List<JSONObject> today = trips(store, appsId, day(0));
		List<JSONObject> week = week(store, appsId);
		double todayMetres = 0;
		int bad = 0;
		for (JSONObject trip : today) {
			todayMetres += trip.optDouble("mileages");
			bad += trip.optInt("badDrives");
		}
		double weekMetres = 0;
		for (JSONObject trip : week) {
			weekMetres += trip.optDouble("mileages");
		}
		JSONObject dto = new JSONObject().put("thisWeekMileages", weekMetres / 1000).put("rate", 0)
				.put("accumulateScore", user.optInt("accumulateScore")).put("lastWeekScore", user.optInt("lastWeekScore"))
				.put("suggest", user.optString("suggest")).put("thisWeekScore", (int) score(week))
				.put("accumulateScoreFee", user.optString("accumulateScoreFee", "0"))
				.put("thisWeekDrivingScore", (int) score(week)).put("thisDailyMileages", todayMetres)
				.put("timesOfDaily", today.size()).put("defeatPercent", user.optString("defeatPercent", "null"))
				.put("driverScoreOfDaily", String.valueOf(score(today))).put("badDriversOfDaily", String.valueOf(bad));
		JSONObject answer = result("00", "成功").put("mobileFirstPageDTO", dto);
		if (user.has("terminalForeState")) {
			answer.put("terminalForeState", user.optInt("terminalForeState")).put("terminalProblem", user.optInt("terminalProblem"));
		}
		java.util.Set<Integer> days = new java.util.HashSet<Integer>();
		for (JSONObject trip : week) {
			days.add(trip.optInt("daysAgo"));
		}
		JSONArray mileGain = new JSONArray();
		for (JSONObject achieve : store.where("driveAchieves", "appsId", appsId)) {
			if ("3".equals(achieve.optString("type")) && days.size() >= achieve.optInt("planGoal")
					&& !"Y".equals(achieve.optString("gained"))) {
				mileGain.put(new JSONObject().put("achieveDate", day(0)).put("achieveId", achieve.optInt("achieveId"))
						.put("planGoal", achieve.optInt("planGoal")).put("planScore", achieve.optInt("planScore")).put("weekNum", 1));
			}
		}
		answer.put("haveGain", mileGain.length() > 0).put("3", new JSONObject().put("gain", mileGain))
				.put("isScoreThreshold", user.has("scoreLimit") && user.optInt("accumulateScore") >= user.optInt("scoreLimit") ? 2 : 0);
		JSONObject nextAim = new JSONObject().put("achieveValue", "0").put("planScore", "0");
		for (String type : new String[] {"5", "6", "7", "8"}) {
			JSONArray gain = new JSONArray();
			for (JSONObject achieve : store.where("driveAchieves", "appsId", appsId)) {
				if (!type.equals(achieve.optString("type"))) {
					continue;
				}
				boolean reached = weekMetres / 1000 >= achieve.optDouble("planGoal");
				if (reached && !"Y".equals(achieve.optString("gained"))) {
					gain.put(new JSONObject().put("achieveDate", day(0)).put("achieveId", achieve.optInt("achieveId"))
							.put("planGoal", achieve.optInt("planGoal")).put("planScore", achieve.optInt("planScore"))
							.put("weekNum", 0).put("achieveValue", achieve.optString("planGoal")));
				} else if (!reached && "6".equals(type) && "0".equals(nextAim.optString("achieveValue"))) {
					nextAim = new JSONObject().put("achieveValue", achieve.optString("planGoal"))
							.put("planScore", achieve.optString("planScore"));
				}
			}
			JSONObject block = new JSONObject().put("isHaveGainForType", gain.length() > 0).put("gain", gain);
			if ("6".equals(type)) {
				block.put("nextAim", nextAim).put("isUpto5MileageLevel", 0);
			}
			answer.put(type, block);
		}
		return answer;
	}

	/**
	 * Claims the user's unclaimed achievements of the given ids: each is marked gained and
	 * its planScore added to the user's accumulateScore; currScoreType is the type of the first.
	 */
	private static JSONObject gain(Store store, String appsId, JSONArray ids) throws Exception {
		List<JSONObject> claimed = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length(); i++) {
			for (JSONObject achieve : store.where("driveAchieves", "appsId", appsId)) {
				if (ids.optString(i).equals(achieve.optString("achieveId")) && !"Y".equals(achieve.optString("gained"))) {
					claimed.add(achieve);
				}
			}
		}
		if (claimed.isEmpty()) {
			return result("02", "没有可领取的成就");
		}
		JSONObject user = store.first("driveUsers", "appsId", appsId);
		int score = 0;
		for (JSONObject achieve : claimed) {
			achieve.put("gained", "Y");
			score += achieve.optInt("planScore");
		}
		user.put("accumulateScore", user.optInt("accumulateScore") + score);
		return result("00", "领取成功").put("currScoreType", claimed.get(0).optString("type"))
				.put("currScore", String.valueOf(score));
	}

	/** The user's trip (of the last 31 days) that started at startTime (seconds), or null. */
	private static JSONObject tripAt(Store store, String appsId, String startTime) throws Exception {
		for (int ago = 0; ago < 31; ago++) {
			for (JSONObject trip : trips(store, appsId, day(ago))) {
				if (String.valueOf(seconds(day(ago), trip.optString("startTime"))).equals(startTime)) {
					return trip;
				}
			}
		}
		return null;
	}

	/**
	 * The score of the trip that started at startTimeStr (seconds): its figures, a remark by score
	 * (messageColor 0 good .. 3 poor) and its behaviours, "3" important (speeding, phone) and "2"
	 * general (hard acceleration/braking, turns).
	 */
	private static JSONObject tripScore(Store store, String appsId, String startTime) throws Exception {
		JSONObject trip = tripAt(store, appsId, startTime);
		if (trip != null) {
			double score = trip.optDouble("drivingScore");
			int color = score >= 90 ? 0 : score >= 80 ? 1 : score >= 60 ? 2 : 3;
			JSONArray important = new JSONArray();
			JSONArray general = new JSONArray();
			JSONArray behaviours = trip.optJSONArray("behaviours");
			for (int i = 0; behaviours != null && i < behaviours.length(); i++) {
				JSONObject b = behaviours.getJSONObject(i);
				JSONObject item = new JSONObject().put("name", b.optString("name")).put("message", b.optString("name") + b.optInt("num") + "次")
						.put("type", b.optString("type")).put("num", b.optInt("num"));
				("3".equals(b.optString("level")) ? important : general).put(item);
			}
			return result("00", "成功").put("drivingScore", score)
					.put("drivingMessage", new String[] {"驾驶平稳", "驾驶良好", "有待改善", "驾驶危险"}[color])
					.put("messageColor", String.valueOf(color))
					.put("1", new JSONObject().put("maxSpeed", trip.optString("maxSpeed", "0"))
							.put("drivingTime", trip.optInt("drivingTime")).put("mileages", trip.optDouble("mileages"))
							.put("averageSpeed", String.valueOf(trip.optDouble("mileages") / trip.optDouble("drivingTime"))))
					.put("3", important).put("2", general);
		}
		return result("02", "行程不存在");
	}

	/** The week from the Monday beginDateStr: totals, and one score row per day driven. */
	private static JSONObject weekly(Store store, String appsId, String monday) throws Exception {
		JSONObject user = store.first("driveUsers", "appsId", appsId);
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(monday));
		List<JSONObject> week = new ArrayList<JSONObject>();
		JSONArray scoreList = new JSONArray();
		double metres = 0;
		long time = 0;
		double maxSpeed = 0;
		for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
			String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
			List<JSONObject> trips = trips(store, appsId, date);
			if (trips.isEmpty()) {
				continue;
			}
			week.addAll(trips);
			double dayMetres = 0;
			int bad = 0;
			for (JSONObject trip : trips) {
				dayMetres += trip.optDouble("mileages");
				time += trip.optLong("drivingTime");
				bad += trip.optInt("badDrives");
				maxSpeed = Math.max(maxSpeed, trip.optDouble("maxSpeed", 0) * 3.6);
			}
			metres += dayMetres;
			scoreList.put(new JSONObject().put("drivingScore", score(trips)).put("fuelScore", score(trips))
					.put("mileages", dayMetres / 1000).put("scoreDate", seconds(date, "00:00:00"))
					.put("badDriveBehaviorNum", bad));
		}
		if (week.isEmpty()) {
			return result("02", "本周没有行程");
		}
		return result("00", "成功").put("suggest", user.optString("suggest"))
				.put("weeklyAppScore", new JSONObject().put("drivingScore", score(week))
						.put("scoreDate", seconds(monday, "00:00:00") * 1000)
						.put("beatPercent", user.optDouble("defeatPercent", 0)).put("maxSpeed", maxSpeed)
						.put("averageSpeed", time == 0 ? 0 : metres / time * 3.6).put("mileages", metres / 1000)
						.put("drivingTime", time))
				.put("scoreList", scoreList);
	}

	private static JSONObject daily(Store store, String appsId, String date) throws Exception {
		List<JSONObject> trips = trips(store, appsId, date);
		if (trips.isEmpty()) {
			return result("02", "当天没有行程");
		}
		JSONArray list = new JSONArray();
		double metres = 0;
		long time = 0;
		for (JSONObject trip : trips) {
			metres += trip.optDouble("mileages");
			time += trip.optLong("drivingTime");
			list.put(new JSONObject().put("mileages", trip.optInt("mileages"))
					.put("startTime", seconds(date, trip.optString("startTime")))
					.put("endTime", seconds(date, trip.optString("endTime"))).put("drivingTime", trip.optLong("drivingTime"))
					.put("isSecret", 0).put("visible", 1).put("tripType", 2).put("tripValue", trip.optInt("drivingScore"))
					.put("tripComment", trip.optString("tripComment")).put("driverType", trip.optInt("driverType", 1))
					.put("selfDriveDNA", trip.optInt("driverType", 1)).put("selfDriveAlter", 1)
					.put("startLatitude", 22.54).put("startLongitude", 114.05).put("endLatitude", 22.6)
					.put("endLongitude", 114.1));
		}
		JSONObject dto = new JSONObject().put("dailyDate", seconds(date, "00:00:00")).put("tripTerminalType", 0).put("drivingTime", time)
				.put("mileages", metres).put("averageSpeed", time == 0 ? 0 : metres / time * 3.6)
				.put("drivingScore", score(trips)).put("fuelScore", 0).put("eventMap", new JSONObject())
				.put("tripList", list);
		return result("00", "成功").put("dailyDTO", dto);
	}
}
