/*
 * Stand-in server: endpoints of the app's driving-behaviour part (/toc-tcs trip and score service
 * with its statement pages, registration and OBD box, the /upload of recorded trips, /paxing
 * rewards and daily tasks, banners). Answers are worked out from the trips (table driveTrips, dated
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
			// startTime lists the trip's parts as "yyMMddHHmmss," (each part's start); their points in order
			JSONArray points = new JSONArray();
			for (String part : req.get("startTime").split(",")) {
				if (part.isEmpty()) {
					continue;
				}
				long start = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).parse(part).getTime() / 1000;
				JSONObject trip = tripAt(store, req.get("appsId"), String.valueOf(start));
				if (trip == null) {
					return result("02", "行程不存在");
				}
				JSONArray tripPoints = points(trip);
				for (int i = 0; i < tripPoints.length(); i++) {
					points.put(tripPoints.get(i));
				}
			}
			return result("00", "成功").put("tripTerminalType", 0).put("Points", points);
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
		// The user's daily tasks (driveTasks) with their progress worked out from the trips, and
		// the tasks' period (start_time, close_time in seconds, from the tasks' startDaysAgo and closeDaysAhead).
		server.on("paxing/task/daily", (req, store) -> {
			JSONArray data = new JSONArray();
			long start = 0;
			long close = 0;
			for (JSONObject task : store.where("driveTasks", "appsId", req.get("appsId"))) {
				start = seconds(day(task.optInt("startDaysAgo")), "00:00:00");
				close = seconds(day(-task.optInt("closeDaysAhead")), "23:59:59");
				data.put(new JSONObject().put("id", task.optString("id")).put("title", task.optString("title"))
						.put("days", task.optInt("days")).put("aim", task.optInt("aim")).put("reward_type", task.optString("reward_type"))
						.put("reward_cnt", task.optString("reward_cnt")).put("progress", progress(store, task))
						.put("status", task.optString("status")));
			}
			return result("00", "成功").put("data", data).put("start_time", start).put("close_time", close);
		});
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
		// The statement and the user agreement: HTML made from the driveDocuments row of that name.
		server.on("toc-tcs/dmz-announce/mobileAnnouce.html", (req, store) -> document(store, "mobileAnnouce"));
		server.on("toc-tcs/dmz-announce/mobileProtocol.html", (req, store) -> document(store, "mobileProtocol"));
		// Recording parameters (driveParams), with the user's own isDna and bound OBD box.
		server.on("toc-tcs/do/app/regist/syncParam", (req, store) -> {
			JSONObject user = store.first("driveUsers", "appsId", req.get("appsId"));
			if (user == null) {
				return result("01", "用户未注册平安行");
			}
			JSONObject params = new JSONObject(store.table("driveParams").get(0).toString())
					.put("isDna", user.optInt("isDna")).put("obdName", user.optString("terminalNo"))
					.put("isObd", "OBD".equals(user.optString("terminalType")) ? 1 : 0);
			return result("00", "成功").put("params", params);
		});
		// Registers the user (or binds an OBD box, terminalType "OBD"); the phone must be the account's.
		server.on("toc-tcs/do/app/regist/registUser", DriverwayEndpoints::registUser);
		// One package of a recorded trip (gzip JSON: header, tripInfo in the first package, gps);
		// the trip is stored and scored once all its packages are in.
		server.on("upload", DriverwayEndpoints::upload);
		server.on("toc-tcs/do/app/carRest/getTocTripValueByTerminalIdAndDate", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			List<JSONObject> trips = trips(store, req.get("appsId"), req.get("tripDateStr"));
			JSONArray list = new JSONArray();
			for (JSONObject trip : trips) {
				list.put(new JSONObject().put("startTime", seconds(req.get("tripDateStr"), trip.optString("startTime")))
						.put("tripValue", trip.optInt("drivingScore")).put("selfDriveDNA", 1));
			}
			return result("00", "成功").put("tripValueList", list).put("fuelScore", String.valueOf(score(trips)));
		});
		server.on("toc-tcs/do/app/carRest/queryUserScoreMileage", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			double metres = 0;
			for (JSONObject trip : store.where("driveTrips", "appsId", req.get("appsId"))) {
				metres += trip.optDouble("mileages");
			}
			return result("00", "成功").put("mileage", metres / 1000);
		});
		server.on("toc-tcs/do/app/carRest/updateTripComment", (req, store) -> change(store, req, "tripComment", req.get("tripComment")));
		server.on("toc-tcs/do/app/carRest/updateTripDriverType", (req, store) -> change(store, req, "driverType", req.get("driverType")));
		server.on("toc-tcs/do/app/carRest/updateTripSelfDriveAlter", (req, store) -> change(store, req, "selfDriveAlter", req.get("selfDriveAlter")));
		server.on("toc-tcs/do/app/carRest/queryFriendRankOfNow", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return result("00", "成功").put("friendRanks", friendRanks(store, req.get("appsId")));
		});
		server.on("toc-tcs/do/app/carRest/queryAchieve", (req, store) -> {
			if (!known(store, req)) {
				return result("01", "用户未注册平安行");
			}
			return achieve(store, req.get("appsId"));
		});
		// Help page's log feedback: the zipped log and the user's text are kept per user.
		server.on("toc-tcs/do/app/carRest/uploadDrivingDataFile", (req, store) -> {
			if (!known(store, req) || !req.get("upFile").startsWith("file:")) {
				return result("01", "上传失败");
			}
			store.table("driveLogs").add(new JSONObject().put("appsId", req.get("appsId")).put("description", req.get("description"))
					.put("size", req.get("upFile").substring(5)));
			return result("00", "成功");
		});
		// The OBD box: arm (state 1) or disarm (0), the car's last position, faults and alarms.
		server.on("toc-tcs/do/app/regist/setForestalledService", (req, store) -> {
			JSONObject user = boxOwner(store, req);
			if (user == null) {
				return result("01", "未绑定OBD终端");
			}
			user.put("terminalForeState", Integer.parseInt(req.get("state")));
			return result("00", "1".equals(req.get("state")) ? "设防成功" : "撤防成功");
		});
		server.on("toc-tcs/do/app/carRest/myLoveCar", (req, store) -> {
			JSONObject user = boxOwner(store, req);
			if (user == null) {
				return result("01", "未绑定OBD终端");
			}
			return myCar(store, user);
		});
		server.on("toc-tcs/do/app/carRest/getAllFaultForMobileClient", (req, store) -> {
			JSONObject user = boxOwner(store, req);
			if (user == null) {
				return result("01", "未绑定OBD终端");
			}
			return result("00", "成功").put("faultList", faults(store, user.optString("terminalNo"), false));
		});
		// Claims a daily task's reward once its progress is full: status "1", reward_cnt added to the points.
		server.on("paxing/task/daily/reward", (req, store) -> {
			JSONObject user = store.first("driveUsers", "appsId", req.get("appsId"));
			JSONObject task = user == null ? null : store.first("driveTasks", "id", req.get("id"));
			if (task == null || !task.optString("appsId").equals(req.get("appsId"))) {
				return result("01", "任务不存在");
			}
			if (!"0".equals(task.optString("status")) || progress(store, task) < task.optInt("days")) {
				return result("02", "任务未完成或已领取");
			}
			task.put("status", "1");
			user.put("point", String.valueOf(Integer.parseInt(user.optString("point", "0")) + task.optInt("reward_cnt")));
			return result("00", "领取成功");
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
	 * its planScore added to the user's accumulateScore (and its worth to accumulateScoreFee);
	 * currScoreType is the type of the first.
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
		// the fee grows with the points, 10 points to 1 yuan (scoreparm, moneyparm of the points page)
		user.put("accumulateScoreFee", String.valueOf(Double.parseDouble(user.optString("accumulateScoreFee", "0")) + score / 10.0));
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
					.put("tripComment", trip.optString("tripComment")).put("driverType", trip.optInt("driverType", 0))
					.put("selfDriveDNA", 1).put("selfDriveAlter", trip.optInt("selfDriveAlter", 1))
					.put("startLatitude", 22.54).put("startLongitude", 114.05).put("endLatitude", 22.6)
					.put("endLongitude", 114.1));
		}
		JSONObject dto = new JSONObject().put("dailyDate", seconds(date, "00:00:00")).put("tripTerminalType", 0).put("drivingTime", time)
				.put("mileages", metres).put("averageSpeed", time == 0 ? 0 : metres / time * 3.6)
				.put("drivingScore", score(trips)).put("fuelScore", 0).put("eventMap", new JSONObject())
				.put("tripList", list);
		return result("00", "成功").put("isDna", store.first("driveUsers", "appsId", appsId).optInt("isDna")).put("dailyDTO", dto);
	}

	/**
	 * A trip's points, each with its time in seconds: uploaded points carry it, the data file's
	 * points an offset from the trip's start.
	 */
	private static JSONArray points(JSONObject trip) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray points = trip.optJSONArray("points");
		for (int i = 0; points != null && i < points.length(); i++) {
			JSONObject point = new JSONObject(points.getJSONObject(i).toString());
			if (point.has("offset")) {
				point.put("time", seconds(day(trip.optInt("daysAgo")), trip.optString("startTime")) + point.getLong("offset"));
				point.remove("offset");
			}
			out.put(point);
		}
		return out;
	}

	/** An HTML page made from the driveDocuments row of that name. */
	private static String document(Store store, String name) {
		JSONObject doc = store.first("driveDocuments", "name", name);
		return doc == null ? "" : "<html><head><meta charset=\"utf-8\"><title>" + doc.optString("title") + "</title></head><body><h3>"
				+ doc.optString("title") + "</h3><p>" + doc.optString("body") + "</p></body></html>";
	}

	/**
	 * registUser: the phone must be the one of the account (users, aopsId = appsId); an OBD box
	 * (terminalType "OBD") needs its number and can belong to one user only. A new user gets a
	 * driveUsers row; a bound box starts disarmed and without fault.
	 */
	private static JSONObject registUser(StubServer.Request req, Store store) throws Exception {
		JSONObject account = store.first("users", "aopsId", req.get("appsId"));
		if (account == null) {
			return result("01", "用户不存在");
		}
		if (req.get("mobilePhone").isEmpty() || !req.get("mobilePhone").equals(account.optString("mobile"))) {
			return result("01", "手机号与账号不符");
		}
		boolean obd = "OBD".equals(req.get("terminalType"));
		if (obd) {
			JSONObject owner = store.first("driveUsers", "terminalNo", req.get("terminalNo"));
			if (req.get("terminalNo").isEmpty()) {
				return result("01", "请输入终端号");
			}
			if (owner != null && !owner.optString("appsId").equals(req.get("appsId"))) {
				return result("01", "该终端已被其他用户绑定");
			}
		}
		JSONObject user = store.first("driveUsers", "appsId", req.get("appsId"));
		if (user == null) {
			user = new JSONObject().put("appsId", req.get("appsId")).put("accumulateScore", 0).put("accumulateScoreFee", "0")
					.put("lastWeekScore", 0).put("suggest", "").put("defeatPercent", "-1").put("point", "0").put("scoreThreshold", 10);
			store.table("driveUsers").add(user);
		}
		user.put("mobilePhone", req.get("mobilePhone")).put("isRank", req.get("isRank"))
				.put("terminalType", obd ? "OBD" : "MOBILE");
		if (obd && !req.get("terminalNo").equals(user.optString("terminalNo"))) {
			user.put("terminalNo", req.get("terminalNo")).put("terminalForeState", 0).put("terminalProblem", 0);
		}
		return result("00", "绑定成功");
	}

	/**
	 * /upload: header "1,userId,roadWayId,pkgIndex,total,version,os,ibeacon", tripInfo
	 * "roadWayId,distance,begin,end,timespan,type,secret,visible" (seconds), gps points
	 * "time,roadWayId,longitude,latitude,accuracy,direction,speed,mapType,index,accuracy,valid,callState,...;".
	 * code 2: the trip is already stored. A driving-log package (LogUpLoadService) has the header
	 * "1,deviceId,logId,logDate,page,count" and the log lines as gps: it is kept in driveLogs and
	 * answered with its page as pkgId.
	 */
	private static JSONObject upload(StubServer.Request req, Store store) throws Exception {
		JSONObject body = new JSONObject(new String(gunzip(req.body), "UTF-8"));
		String[] header = body.getString("header").split(",");
		if (header.length == 6) {
			store.table("driveLogs").add(new JSONObject().put("deviceId", header[1]).put("logId", header[2])
					.put("logDate", header[3]).put("page", header[4]).put("count", header[5]).put("log", body.optString("gps")));
			return new JSONObject().put("pkgId", Integer.parseInt(header[4])).put("isSuccess", true).put("code", 0);
		}
		int pkgIndex = Integer.parseInt(header[3]);
		JSONObject answer = new JSONObject().put("pkgId", pkgIndex);
		if (store.first("driveUsers", "appsId", header[1]) == null) {
			return answer.put("isSuccess", false).put("code", 1);
		}
		store.table("driveUploads").add(new JSONObject().put("appsId", header[1]).put("roadWayId", header[2])
				.put("pkgIndex", pkgIndex).put("tripInfo", body.optString("tripInfo")).put("gps", body.optString("gps")));
		List<JSONObject> packages = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("driveUploads", "appsId", header[1])) {
			if (row.optString("roadWayId").equals(header[2])) {
				packages.add(row);
			}
		}
		if (packages.size() < Integer.parseInt(header[4])) {
			return answer.put("isSuccess", true).put("code", 0);
		}
		store.table("driveUploads").removeAll(packages);
		packages.sort((a, b) -> a.optInt("pkgIndex") - b.optInt("pkgIndex"));
		String[] info = packages.get(0).optString("tripInfo").split(",");
		StringBuilder gps = new StringBuilder();
		for (JSONObject row : packages) {
			gps.append(row.optString("gps"));
		}
		long begin = Long.parseLong(info[2]);
		String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(begin * 1000));
		int daysAgo = -1;
		for (int ago = 0; ago < 31 && daysAgo < 0; ago++) {
			daysAgo = day(ago).equals(date) ? ago : -1;
		}
		if (daysAgo < 0) {
			return answer.put("isSuccess", false).put("code", 3); // not of the last 31 days
		}
		if (tripAt(store, header[1], info[2]) != null) {
			return answer.put("isSuccess", false).put("code", 2);
		}
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		JSONObject trip = new JSONObject().put("appsId", header[1]).put("daysAgo", daysAgo)
				.put("startTime", clock.format(new Date(begin * 1000))).put("endTime", clock.format(new Date(Long.parseLong(info[3]) * 1000)))
				.put("mileages", (int) Double.parseDouble(info[1])).put("drivingTime", Long.parseLong(info[4])).put("tripComment", "");
		scoreTrip(trip, gps.toString());
		store.table("driveTrips").add(trip);
		return answer.put("isSuccess", true).put("code", 0);
	}

	static byte[] gunzip(byte[] data) throws Exception {
		java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data));
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Scores a trip from its points: 100, less 10 for each point over 120 km/h or on the phone
	 * (call state 2) and 5 for each change of speed over 3 m/s per second (hard acceleration or
	 * braking); keeps the points, the top speed (m/s) and the behaviours.
	 */
	private static void scoreTrip(JSONObject trip, String gps) throws Exception {
		JSONArray points = new JSONArray();
		int speeding = 0;
		int phone = 0;
		int up = 0;
		int down = 0;
		double maxSpeed = 0;
		JSONObject last = null;
		for (String line : gps.split(";")) {
			String[] f = line.split(",");
			if (f.length < 12) {
				continue;
			}
			JSONObject point = new JSONObject().put("time", Long.parseLong(f[0])).put("longitude", Double.parseDouble(f[2]))
					.put("latitude", Double.parseDouble(f[3])).put("height", 0).put("speed", Double.parseDouble(f[6]))
					.put("direction", Integer.parseInt(f[5])).put("type", Integer.parseInt(f[7]));
			double speed = point.getDouble("speed");
			maxSpeed = Math.max(maxSpeed, speed);
			speeding += speed * 3.6 > 120 ? 1 : 0;
			phone += "2".equals(f[11]) ? 1 : 0;
			if (last != null && point.getLong("time") > last.getLong("time")) {
				double acceleration = (speed - last.getDouble("speed")) / (point.getLong("time") - last.getLong("time"));
				up += acceleration > 3 ? 1 : 0;
				down += acceleration < -3 ? 1 : 0;
			}
			points.put(point);
			last = point;
		}
		JSONArray behaviours = new JSONArray();
		String[][] kinds = {{"3", "超速", "1"}, {"3", "打手机", "17"}, {"2", "急加速", "3"}, {"2", "急减速", "4"}};
		int[] counts = {speeding, phone, up, down};
		for (int i = 0; i < kinds.length; i++) {
			if (counts[i] > 0) {
				behaviours.put(new JSONObject().put("level", kinds[i][0]).put("name", kinds[i][1]).put("type", kinds[i][2]).put("num", counts[i]));
			}
		}
		trip.put("points", points).put("maxSpeed", String.valueOf(maxSpeed)).put("behaviours", behaviours)
				.put("badDrives", speeding + phone + up + down)
				.put("drivingScore", Math.max(0, 100 - 10 * (speeding + phone) - 5 * (up + down)));
	}

	/** Sets one field of the trip that started at startTimeStr (seconds). */
	private static JSONObject change(Store store, StubServer.Request req, String field, String value) throws Exception {
		if (!known(store, req)) {
			return result("01", "用户未注册平安行");
		}
		JSONObject trip = tripAt(store, req.get("appsId"), req.get("startTimeStr"));
		if (trip == null) {
			return result("02", "行程不存在");
		}
		trip.put(field, value);
		return result("00", "成功");
	}

	/**
	 * This week's ranking of the user and of the friends among their synced contacts who use the
	 * service (by mobilePhone, the contact's number without spaces and dashes), best week score first;
	 * users without a trip this week are left out. A friend's mobilePhoneOriginal is the number as
	 * the contacts sent it.
	 */
	private static JSONArray friendRanks(Store store, String appsId) throws Exception {
		List<JSONObject> users = new ArrayList<JSONObject>();
		List<String> phones = new ArrayList<String>();
		users.add(store.first("driveUsers", "appsId", appsId));
		phones.add(users.get(0).optString("mobilePhone"));
		for (JSONObject contact : store.where("driveContacts", "appsId", appsId)) {
			JSONObject friend = store.first("driveUsers", "mobilePhone", contact.optString("phone").replace(" ", "").replace("-", ""));
			if (friend != null && !users.contains(friend)) {
				users.add(friend);
				phones.add(contact.optString("phone"));
			}
		}
		List<JSONObject> ranks = new ArrayList<JSONObject>();
		for (JSONObject user : users) {
			List<JSONObject> week = week(store, user.optString("appsId"));
			if (!week.isEmpty()) {
				ranks.add(new JSONObject().put("userId", user.optString("appsId")).put("appsID", user.optString("appsId"))
						.put("achieveValue", String.valueOf((int) score(week))).put("planScore", String.valueOf(user.optInt("accumulateScore")))
						.put("mobilePhoneOriginal", phones.get(users.indexOf(user))));
			}
		}
		ranks.sort((a, b) -> Integer.parseInt(b.optString("achieveValue")) - Integer.parseInt(a.optString("achieveValue")));
		return new JSONArray(ranks);
	}

	/** The points page: the week's achievements (as chart) with the unclaimed ones and the totals. */
	private static JSONObject achieve(Store store, String appsId) throws Exception {
		JSONObject user = store.first("driveUsers", "appsId", appsId);
		JSONObject answer = chart(store, appsId);
		boolean haveGain = false;
		for (String type : new String[] {"3", "2"}) {
			JSONObject block = answer.getJSONObject(type);
			JSONArray gain = new JSONArray();
			JSONObject previous = new JSONObject().put("achieveValue", "0").put("planScore", 0);
			for (JSONObject step : store.where("driveAchieves", "appsId", appsId)) {
				if (type.equals(step.optString("type")) && block.getJSONObject("now").optInt("achieveValue") >= step.optInt("planGoal")) {
					if (!"Y".equals(step.optString("gained"))) {
						gain.put(new JSONObject().put("achieveDate", day(0)).put("achieveId", step.optInt("achieveId"))
								.put("planGoal", step.optInt("planGoal")).put("planScore", step.optInt("planScore")).put("weekNum", 0));
					}
					previous = new JSONObject().put("achieveValue", step.optString("planGoal")).put("planScore", step.optInt("planScore"));
				}
			}
			haveGain |= gain.length() > 0;
			block.put("gain", gain).put("previous", previous);
		}
		return answer.put("haveGain", haveGain).put("score", user.optInt("accumulateScore"))
				.put("money", user.optString("accumulateScoreFee", "0")).put("scoreparm", 10).put("moneyparm", 1.0);
	}

	/** The service user whose OBD box is the request's terminalNo. */
	private static JSONObject boxOwner(Store store, StubServer.Request req) {
		JSONObject user = store.first("driveUsers", "appsId", req.get("appsId"));
		return user == null || req.get("terminalNo").isEmpty() || !req.get("terminalNo").equals(user.optString("terminalNo")) ? null : user;
	}

	/** The box's faults (driveFaults by terminalNo, occurTime in milliseconds), the current ones only or all of them. */
	private static JSONArray faults(Store store, String terminalNo, boolean currentOnly) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject fault : store.where("driveFaults", "terminalNo", terminalNo)) {
			if (!currentOnly || !fault.optBoolean("cleared")) {
				list.put(new JSONObject().put("faultCode", fault.optString("faultCode")).put("infos", fault.optString("infos"))
						.put("explain", fault.optString("explain")).put("occurTime", fault.optLong("occurTime")));
			}
		}
		return list;
	}

	/**
	 * myLoveCar: current faults, the conditions of the current faults, the car's last position (the
	 * last point of its newest trip with points, time in seconds) and the alarms raised while armed.
	 */
	private static JSONObject myCar(Store store, JSONObject user) throws Exception {
		JSONObject position = null;
		long newest = -1;
		for (JSONObject trip : store.where("driveTrips", "appsId", user.optString("appsId"))) {
			JSONArray points = points(trip);
			if (points.length() > 0 && points.getJSONObject(points.length() - 1).getLong("time") > newest) {
				position = points.getJSONObject(points.length() - 1);
				newest = position.getLong("time");
			}
		}
		if (position == null) {
			return result("02", "暂无车辆位置");
		}
		JSONArray faults = faults(store, user.optString("terminalNo"), true);
		JSONArray conditions = new JSONArray();
		for (int i = 0; i < faults.length(); i++) {
			conditions.put(faults.getJSONObject(i).optString("infos"));
		}
		JSONArray alarms = new JSONArray();
		for (JSONObject alarm : store.where("driveAlarms", "terminalNo", user.optString("terminalNo"))) {
			alarms.put(new JSONObject().put("latitude", alarm.optDouble("latitude")).put("longitude", alarm.optDouble("longitude")));
		}
		return result("00", "成功").put("faultList", faults.toString()).put("conditionList", conditions.toString())
				.put("lastPostion", new JSONObject().put("latitude", position.getDouble("latitude"))
						.put("longitude", position.getDouble("longitude")).put("time", position.getLong("time")))
				.put("alarms", alarms);
	}

	/** A daily task's progress: days (of the last "days") on which the user drove at least "aim" km. */
	private static int progress(Store store, JSONObject task) {
		int done = 0;
		for (int ago = 0; ago < task.optInt("days"); ago++) {
			double metres = 0;
			for (JSONObject trip : trips(store, task.optString("appsId"), day(ago))) {
				metres += trip.optDouble("mileages");
			}
			done += metres / 1000 >= task.optInt("aim") ? 1 : 0;
		}
		return done;
	}
}
