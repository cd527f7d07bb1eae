/*
 * Stand-in server: endpoints of the app's cars part (orders, pay results, policies, content
 * version flags). Rows come from data.json (users, cars, policies) and data-cars.json (orders,
 * payOrders, payAds, updateFlags). A pay order stays unpaid: nothing here sets "paid".
 */
package com.pingan.carowner.server;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class CarsEndpoints {

	private CarsEndpoints() {
	}

	static void register(StubServer server) {
		// 我的订单: resultStr[] of the user's orders (orderStatus "0" or "1,4", orderType when given), newest first
		server.on("do/app/userother/orderList.json", (req, store) -> {
			String userId = userOf(store, req.get("aopsID"));
			if (userId == null) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "请先登录");
			}
			String statuses = "," + req.get("orderStatus") + ",";
			JSONArray orders = new JSONArray();
			for (JSONObject row : store.where("orders", "userId", userId)) {
				boolean status = req.get("orderStatus").isEmpty() || statuses.contains("," + row.optString("orderStatus") + ",");
				boolean type = req.get("orderType").isEmpty() || req.get("orderType").equals(row.optString("orderType"));
				if (status && type) {
					orders.put(row);
				}
			}
			JSONArray sorted = new JSONArray();
			for (int i = orders.length() - 1; i >= 0; i--) {
				sorted.put(orders.get(i));
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", sorted);
		});

		// 支付结果: final once the order is known; paid only when its row says so
		server.on("do/app/userother/searchPayResult.json", (req, store) -> {
			JSONObject order = store.first("payOrders", "orderNo", req.get("orderNo"));
			if (order == null) {
				order = store.first("payOrders", "noticeNo", req.get("noticeNo"));
			}
			if (order == null) {
				return new JSONObject().put("isLastResult", "N").put("payResult", "N");
			}
			boolean paid = "Y".equals(order.optString("paid"));
			return new JSONObject().put("isLastResult", "Y").put("payResult", paid ? "Y" : "N")
					.put("amount", order.optString("amount")).put("successUrl", paid ? order.optString("successUrl") : "");
		});

		// 支付结果页广告 for the pay type, in resultStr
		server.on("do/app/userother/advActivity.json", (req, store) -> {
			JSONObject ad = store.first("payAds", "queryType", req.get("queryType"));
			JSONObject result = ad == null ? new JSONObject().put("isHadAD", "0") : new JSONObject(ad.toString()).put("isHadAD", "1");
			return new JSONObject().put("resultCode", "1").put("resultStr", result);
		});

		// 各功能内容的最新版本
		server.on("do/app/home/getUpdateFlag.json", (req, store) -> {
			JSONArray flags = new JSONArray();
			for (JSONObject row : store.table("updateFlags")) {
				flags.put(row);
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", flags);
		});

		// 保单列表: the user's policies in InsuranceBean fields
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/acceptInsuranceController.do", (req, store) -> {
			String userId = userOf(store, req.get("aopsID"));
			if (userId == null) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "请先登录");
			}
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			JSONArray policies = new JSONArray();
			for (JSONObject p : store.where("policies", "userId", userId)) {
				JSONObject car = store.first("cars", "carNo", p.optString("carNo"));
				policies.put(new JSONObject().put("polNo", p.optString("policyNo")).put("polId", p.optString("policyNo"))
						.put("planCode", "交强险".equals(p.optString("type")) ? "C51" : "C01")
						.put("carID", car == null ? "" : car.optString("carId")).put("carNo", p.optString("carNo"))
						.put("frameNo", car == null ? "" : car.optString("frameNo"))
						.put("engineNo", car == null ? "" : car.optString("engineNo"))
						.put("insuranceBeginTime", day.parse(p.optString("startDate")).getTime())
						.put("insuranceEndTime", day.parse(p.optString("endDate")).getTime())
						.put("isCurrPolicy", "Y").put("isRenewal", "N"));
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", policies);
		});
	}

	/** The user id for an aopsID the app sends (a user's id or aopsId); null when unknown. */
	static String userOf(Store store, String aopsId) {
		JSONObject user = store.first("users", "userId", aopsId);
		if (user == null) {
			user = store.first("users", "aopsId", aopsId);
		}
		return user == null ? null : user.optString("userId");
	}
}
