/*
 * Stand-in server: endpoints of the points records (insurance points earned, used and about to
 * expire; general points earned and used; the general points totals). Rows: pointRecords from
 * data-points.json (type insurance|general, kind income|use), balances in table points. The user
 * is found from aopsID (AccountEndpoints.user); dateType "1" today, "2" the last 15 days, "3" the
 * last 30 days, anything else all.
 */
package com.pingan.carowner.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class PointsEndpoints {

	private PointsEndpoints() {
	}

	static void register(StubServer server) {
		server.on("do/app/points/insuranceIncomePointsDetail.json", (req, store) -> records(req, store, "insurance", "income", false));
		server.on("do/app/points/insuranceUsePointsDetail.json", (req, store) -> records(req, store, "insurance", "use", false));
		server.on("do/app/points/insuranceExpiringPointsDetail.json", (req, store) -> records(req, store, "insurance", "income", true));
		server.on("do/app/points/generalIncomePointsDetail.json", (req, store) -> records(req, store, "general", "income", false));
		server.on("do/app/points/generalUsePointsDetail.json", (req, store) -> records(req, store, "general", "use", false));
		// 通用积分总数 {aopsID}: sumCommonPoints all general points earned, commonPoints the balance
		server.on("do/app/points/getCommonPointDetail.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			int sum = 0;
			for (JSONObject row : store.where("pointRecords", "userId", user.getString("userId"))) {
				if ("general".equals(row.optString("type")) && "income".equals(row.optString("kind"))) {
					sum += row.optInt("points");
				}
			}
			JSONObject points = store.first("points", "userId", user.getString("userId"));
			return AccountEndpoints.ok().put("sumCommonPoints", sum)
					.put("commonPoints", points == null ? 0 : points.optInt("generalPoints"));
		});
	}

	/** The user's records of one type and kind within dateType; expiring: earned points not yet expired. */
	private static JSONObject records(StubServer.Request req, Store store, String type, String kind, boolean expiring) throws Exception {
		JSONObject user = AccountEndpoints.user(store, req);
		if (user == null) {
			return AccountEndpoints.error(1003);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String now = format.format(new Date());
		String from = since(req.get("dateType"), format);
		JSONArray list = new JSONArray();
		for (JSONObject row : store.where("pointRecords", "userId", user.getString("userId"))) {
			String date = row.optString("date");
			if (!type.equals(row.optString("type")) || !kind.equals(row.optString("kind")) || date.compareTo(from) < 0
					|| expiring && row.optString("expiryDate").compareTo(now) < 0) {
				continue;
			}
			JSONObject out = new JSONObject().put("aopsID", user.getString("aopsId")).put("wltflowID", row.optString("id"))
					.put("pointType", type).put("carNo", row.optString("carNo")).put("carID", row.optString("carID"));
			if ("use".equals(kind)) {
				out.put("createDatetime", date).put("consumeNum", row.optString("points")).put("consumeInfo", row.optString("info"));
			} else if (expiring) {
				out.put("getDate", date).put("incomeId", row.optString("id")).put("pointNum", row.optString("points"))
						.put("pointSource", row.optString("info")).put("pointExpiryDatetime", row.optString("expiryDate"));
			} else {
				out.put("createDatetime", date).put("invalidDatetime", row.optString("expiryDate"))
						.put("pointNum", row.optString("points")).put("pointInfo", row.optString("info"));
			}
			list.put(out);
		}
		return AccountEndpoints.ok().put("resultStr", list);
	}

	/** The earliest date a dateType asks for: today, the last 15 or 30 days, or all. */
	private static String since(String dateType, SimpleDateFormat format) {
		int days = "1".equals(dateType) ? 0 : "2".equals(dateType) ? 14 : "3".equals(dateType) ? 29 : -1;
		if (days < 0) {
			return "";
		}
		return format.format(new Date(System.currentTimeMillis() - days * 86400000L)).substring(0, 10);
	}
}
