/*
 * Stand-in server: endpoints of the app's violations part (violation query, per-city input rules,
 * agent orders for fines, the check before an unpaid order is paid, and their status). Payment never happens here: an order stays unpaid
 * (status "0") unless a test sets its row to paid.
 */
package com.pingan.carowner.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ViolationsEndpoints {

	private ViolationsEndpoints() {
	}

	static void register(StubServer server) {
		// one path for the old query (code 200/399, listIllegal) and the new one (resultCode, vList)
		server.on("do/app/violate/queryViolateMessage.json", ViolationsEndpoints::query);
		server.on("do/app/violate/insertOrderInfo.json", ViolationsEndpoints::submitOrder);
		server.on("do/app/violate/updateOrderInfo.json", ViolationsEndpoints::submitOrder);
		// before paying an unpaid order again: are its violations (violateIdArray [{violateId: proof
		// number}]) free of the user's other paid or completed orders (orderStatus 1, 4)? "000" yes, "001"
		// with those orders' numbers and one text per order, ";" between them
		server.on("do/app/violate/checkViolate.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null || store.first("orders", "orderId", req.get("orderNo")) == null) {
				return new JSONObject().put("code", "002").put("text", "订单不存在");
			}
			JSONArray others = new JSONArray();
			StringBuilder text = new StringBuilder();
			JSONArray ids = new JSONArray(req.get("violateIdArray").isEmpty() ? "[]" : req.get("violateIdArray"));
			for (JSONObject order : store.where("orders", "userId", user.optString("userId"))) {
				if (order.optString("orderId").equals(req.get("orderNo")) || !",1,4,".contains("," + order.optString("orderStatus") + ",")) {
					continue;
				}
				for (int i = 0; i < ids.length(); i++) {
					JSONObject v = store.first("violations", "proofNum", ids.getJSONObject(i).optString("violateId"));
					if (v != null && ("," + order.optString("violateInfoList") + ",").contains("," + v.optString("id") + ",")) {
						others.put(new JSONObject().put("orderNo", order.optString("orderId")));
						text.append(text.length() == 0 ? "" : ";").append("该违章已在订单").append(order.optString("orderId")).append("中缴费");
						break;
					}
				}
			}
			return others.length() == 0 ? new JSONObject().put("code", "000").put("text", "可以缴费")
					: new JSONObject().put("code", "001").put("text", text.toString()).put("orderNoList", others.toString());
		});
		server.on("do/app/violate/queryOrderInfo.json", (req, store) -> {
			JSONObject order = store.first("violationOrders", "orderNo", req.get("orderNo"));
			if (order == null) {
				return new JSONObject().put("resultCode", "70001").put("resultMsg", "订单不存在");
			}
			String status = order.optString("status", "0");
			JSONObject answer = new JSONObject().put("resultCode", "0").put("orderNo", order.get("orderNo"))
					.put("orderStatus", status).put("totalAmount", order.opt("totalAmount"));
			return "1".equals(status) ? answer : answer.put("resultMsg", "订单未支付");
		});
		// per-city plate prefix rules: how many characters of the frame / engine number a city needs
		server.on("ras/illegalquery/queryFormat", (req, store) -> {
			if (!"queryFormat".equals(req.get("function"))) {
				return new JSONObject().put("resultcode", "1002").put("result", new JSONArray());
			}
			// date = the day the app last took the rules: 399 when none changed since
			String since = req.get("date");
			JSONArray result = new JSONArray();
			boolean changed = false;
			for (JSONObject rule : store.table("cityRules")) {
				result.put(rule);
				changed |= since.isEmpty() || rule.optString("updated").compareTo(since) > 0;
			}
			return changed ? new JSONObject().put("resultcode", "0").put("result", result)
					: new JSONObject().put("resultcode", "399").put("result", new JSONArray());
		});
	}

	/** The stored car of this plate, if its frame and engine numbers (or their given tails) match. */
	private static boolean matches(String stored, String given) {
		return given.isEmpty() || stored.isEmpty() || stored.equalsIgnoreCase(given)
				|| stored.toUpperCase().endsWith(given.toUpperCase());
	}

	private static Object query(StubServer.Request req, Store store) throws Exception {
		String carNo = req.get("carNo").replace(" ", "").toUpperCase();
		if (carNo.length() < 7) {
			return new JSONObject().put("code", "1002").put("resultCode", "2").put("resultMsg", "请求参数有误");
		}
		JSONObject car = store.first("cars", "carNo", carNo);
		if (car != null && (!matches(car.optString("frameNo"), req.get("frameNo"))
				|| !matches(car.optString("engineNo"), req.get("engineNo")))) {
			return new JSONObject().put("code", "30003").put("resultCode", "1")
					.put("resultMsg", "车辆信息有误\n请核对车架号和发动机号");
		}
		List<JSONObject> rows = store.where("violations", "carNo", carNo);
		JSONArray illegal = new JSONArray();
		JSONArray vList = new JSONArray();
		double amount = 0;
		int score = 0;
		for (JSONObject v : rows) {
			illegal.put(new JSONObject(v.toString()));
			boolean ordered = "1".equals(v.optString("isOrder")) || "1".equals(v.optString("paid"));
			vList.put(new JSONObject().put("place", v.optString("breakAddress")).put("time", v.optString("breakTime"))
					.put("content", v.optString("breakrule")).put("score", v.optString("points"))
					.put("amount", v.optString("capital")).put("lateFee", v.optString("lateFee"))
					.put("fee", v.optString("charge")).put("privilegeFee", v.optString("privilegeFee", "0"))
					.put("status", "1".equals(v.optString("paid")) ? "2" : ordered ? "3" : "1")
					.put("delegateType", v.optString("orderAccess")).put("docId", v.optString("proofNum"))
					.put("docType", "1").put("violateCode", v.optString("id")));
			amount += Double.parseDouble(v.optString("capital", "0"));
			score += Integer.parseInt(v.optString("points", "0"));
		}
		JSONObject answer = new JSONObject().put("code", rows.isEmpty() ? "399" : "200").put("queryFlag", "Y")
				.put("exInfo", "N").put("downtime", "").put("listIllegal", new JSONObject().put("illegal", illegal))
				.put("totalCount", rows.size()).put("totalAmount", amount).put("totalScore", score).put("vList", vList);
		return answer;
	}

	/**
	 * An agent order for the fines chosen (amerceOrderList docIds = proof numbers). The old form (the
	 * old fine pages, no totalAmount) sends amerceOrderList as a JSON list of {proofNum, ...} and reads
	 * resultCode "000" with payInfo; an unpaid order paid again (orderId, violateInfo) reads those and
	 * its orderId. Either way the order is kept unpaid.
	 */
	private static Object submitOrder(StubServer.Request req, Store store) throws Exception {
		boolean update = !req.get("violateInfo").isEmpty();
		boolean old = req.get("totalAmount").isEmpty();
		if (update) {
			JSONObject user = AccountEndpoints.user(store, req);
			JSONObject order = store.first("orders", "orderId", req.get("orderId"));
			if (user == null || order == null || !order.optString("userId").equals(user.optString("userId"))
					|| !"0".equals(order.optString("orderStatus"))) {
				return new JSONObject().put("resultCode", "001").put("resultMsg", "订单不存在或已支付");
			}
			// the order already names its fines: the list the page sends (violateInfo) is not needed
			return new JSONObject().put("resultCode", "000").put("orderId", order.getString("orderId"))
					.put("payInfo", "orderNo=" + order.getString("orderId"));
		}
		JSONArray items;
		try {
			items = new JSONArray(req.get("amerceOrderList"));
		} catch (Exception e) {
			items = new JSONArray();
		}
		JSONArray docIds = new JSONArray();
		double total = 0;
		String carNo = req.get("carNo");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String docId = item.optString(old ? "proofNum" : "docId");
			JSONObject v = store.first("violations", "proofNum", docId);
			if (v == null || "1".equals(v.optString("paid"))) {
				continue;
			}
			carNo = v.optString("carNo");
			docIds.put(docId);
			total += Double.parseDouble(v.optString("capital", "0")) + Double.parseDouble(v.optString("lateFee", "0"))
					+ Double.parseDouble(v.optString("charge", "0"));
		}
		if (docIds.length() == 0) {
			return new JSONObject().put("resultCode", old ? "001" : "1").put("resultMsg", "请选择需要代办的违章");
		}
		String orderNo = "VO" + store.newId();
		store.table("violationOrders").add(new JSONObject().put("orderNo", orderNo).put("carNo", carNo)
				.put("docIds", docIds).put("totalAmount", old ? String.valueOf(total) : req.get("totalAmount"))
				.put("phone", req.get("phone")).put("status", "0"));
		if (old) {
			return new JSONObject().put("resultCode", "000").put("payInfo", "orderNo=" + orderNo);
		}
		JSONObject answer = new JSONObject().put("resultCode", "0").put("orderNo", orderNo);
		if (req.path.endsWith("insertOrderInfo.json")) {
			return answer.put("payInfo", new JSONObject().put("appid", "").put("partnerid", "").put("prepayid", orderNo)
					.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("noncestr", orderNo)
					.put("package", "Sign=WXPay").put("sign", ""));
		}
		return answer.put("paBusinessCode", "violation").put("signature", "")
				.put("protocolInfo", new JSONObject().put("orderId", orderNo).put("payToken", "").put("accessToken", "")
						.put("protocolNo", ""))
				.put("payToolList", new JSONArray()).put("bankList",
						new JSONObject().put("debitBankList", new JSONArray()).put("creditBankList", new JSONArray()));
	}
}
