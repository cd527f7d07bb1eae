/*
 * Stand-in server: endpoints of the app's services part (gas stations, their comments, and service
 * shops near the user). Rows: gasStations, gasComments, repairShops (data.json, data-services.json).
 */
package com.pingan.carowner.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ServicesEndpoints {

	private static final int PAGE_SIZE = 10;

	private ServicesEndpoints() {
	}

	static void register(StubServer server) {
		// {longitude, latitude, gasType, brand (code), orderType 1 nearest / 2 cheapest / 3 dearest,
		// page (from 0), rebateflag 0 = discounted stations only}
		server.on("do/app/gas/queryGasStationList.json", (req, store) -> {
			double lng = parse(req.get("longitude")), lat = parse(req.get("latitude"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject s : store.table("gasStations")) {
				JSONObject row = gasStation(s, lng, lat);
				if (!req.get("brand").isEmpty() && !req.get("brand").equalsIgnoreCase(row.getString("brand"))) {
					continue;
				}
				if ("0".equals(req.get("rebateflag")) && row.getInt("preferentialFlag") != 0) {
					continue;
				}
				rows.add(row);
			}
			String order = req.get("orderType");
			rows.sort((a, b) -> "2".equals(order) ? Double.compare(parse(a.optString("lowestPrice")), parse(b.optString("lowestPrice")))
					: "3".equals(order) ? Double.compare(parse(b.optString("currentPrice")), parse(a.optString("currentPrice")))
					: Double.compare(parse(a.optString("distance")), parse(b.optString("distance"))));
			return AccountEndpoints.ok().put("resultStr", page(rows, (int) parse(req.get("page"))));
		});
		// ?gasStationId=&page= (from 0): the station's comments (table gasComments), newest first
		server.on("do/gas/queryCommentList.json", (req, store) -> {
			if (store.first("gasStations", "id", req.get("gasStationId")) == null) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "加油站不存在");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>(store.where("gasComments", "gasStationId", req.get("gasStationId")));
			rows.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
			return AccountEndpoints.ok().put("resultStr", page(rows, (int) parse(req.get("page"))));
		});
	}

	/** A station row as the list reads it; distance in metres from the user. */
	private static JSONObject gasStation(JSONObject s, double lng, double lat) throws Exception {
		String name = s.optString("name");
		String brand = s.optString("brand", name.startsWith("中石化") ? "ZSH" : name.startsWith("中石油") ? "ZSY" : "");
		double price = parse(s.optString("price92")), discount = parse(s.optString("discount"));
		boolean discounted = discount > 0;
		return new JSONObject().put("gasStationId", s.optString("id")).put("brand", brand)
				.put("discount", discounted ? 1 : 0).put("preferentialFlag", discounted ? 0 : 1)
				.put("discountdesc", discounted ? "每升优惠" + s.optString("discount") + "元" : "")
				.put("stationLevel", s.optString("level", "4")).put("longitude", s.optString("lng"))
				.put("latitude", s.optString("lat")).put("name", name).put("address", s.optString("address"))
				.put("distance", String.valueOf(Math.round(distance(lng, lat, parse(s.optString("lng")), parse(s.optString("lat"))))))
				.put("currentPrice", s.optString("price92"))
				.put("lowestPrice", discounted ? String.format("%.2f", price - discount) : s.optString("price92"))
				.put("gastypeList", "92#,95#").put("pricelist", s.optString("price92") + "," + s.optString("price95"))
				.put("serviceTypeList", s.optString("services", ""));
	}

	static JSONArray page(List<JSONObject> rows, int page) {
		JSONArray out = new JSONArray();
		for (int i = page * PAGE_SIZE; i < Math.min(rows.size(), (page + 1) * PAGE_SIZE); i++) {
			out.put(rows.get(i));
		}
		return out;
	}

	/** Great-circle distance in metres. */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
