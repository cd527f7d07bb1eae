/*
 * Stand-in server: endpoints of the app's cars part (orders, the cashier page, pay results, policies, the card's
 * share link, content version flags). Rows come from data.json (users, cars, policies) and data-cars.json (orders,
 * payOrders, payAds, updateFlags, policyDuties). A pay order stays unpaid: nothing here sets "paid".
 */
package com.pingan.carowner.server;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class CarsEndpoints {

	private CarsEndpoints() {
	}

	/**
	 * A violation order's fines (its row names the violations' ids, comma separated) as the JSON
	 * array text the order screens read; violateDate in epoch milliseconds, violateType 2 (已完成) for a paid
	 * fine. An insurance order has none and gets its row's own empty value.
	 */
	private static String violateInfoList(Store store, JSONObject order) throws Exception {
		if (order.optString("violateInfoList").isEmpty()) {
			return order.optString("violateInfoList");
		}
		JSONArray list = new JSONArray();
		for (String id : order.optString("violateInfoList").split(",")) {
			JSONObject v = store.first("violations", "id", id.trim());
			if (v == null) {
				continue;
			}
			JSONObject car = store.first("cars", "carNo", v.optString("carNo"));
			long date = java.time.LocalDateTime.parse(v.optString("breakTime").replace(' ', 'T'))
					.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
			list.put(new JSONObject().put("violateId", v.optString("id")).put("orderId", order.optString("orderId"))
					.put("breakSerialNo", v.optString("proofNum")).put("carNo", v.optString("carNo"))
					.put("frameNo", car == null ? "" : car.optString("frameNo")).put("engineNo", car == null ? "" : car.optString("engineNo"))
					.put("violateRegion", v.optString("breakAddress")).put("violateContent", v.optString("breakrule"))
					.put("violatePoints", v.optString("points")).put("ticketPrice", v.optString("capital"))
					.put("penaltyPrice", v.optString("lateFee")).put("servicePrice", v.optString("charge"))
					.put("violateDate", date).put("violateType", "1".equals(v.optString("paid")) ? "2" : "0"));
		}
		return list.toString();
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
					orders.put(new JSONObject(row.toString()).put("violateInfoList", violateInfoList(store, row)));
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

		// 收银台 at URL_ORDER_PAY + payInfo: ?orderNo= (an agent order for fines or a 我的订单 order) or ?noticeNo=
		// (a payment notice); a plain page naming it and its amount, left unpaid
		server.on("pay/cashier.html", (req, store) -> {
			String no = req.get("noticeNo").isEmpty() ? req.get("orderNo") : req.get("noticeNo");
			JSONObject fines = store.first("violationOrders", "orderNo", no);
			JSONObject order = store.first("orders", "orderId", no);
			JSONObject notice = store.first("payOrders", req.get("noticeNo").isEmpty() ? "orderNo" : "noticeNo", no);
			String amount = fines != null ? fines.optString("totalAmount") : order != null ? order.optString("orderAmount")
					: notice != null ? notice.optString("amount") : null;
			return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h1>收银台</h1>"
					+ (amount == null ? "<p>订单不存在</p>" : "<p>" + (req.get("noticeNo").isEmpty() ? "订单号 " : "缴费通知单 ") + no
							+ "</p><p>金额 " + amount + " 元</p><p>未支付</p>")
					+ "</body></html>";
		});
		// 支付结果页广告 for the pay type, in resultStr
		server.on("do/app/userother/advActivity.json", (req, store) -> {
			JSONObject ad = store.first("payAds", "queryType", req.get("queryType"));
			JSONObject result = ad == null ? new JSONObject().put("isHadAD", "0") : new JSONObject(ad.toString()).put("isHadAD", "1");
			return new JSONObject().put("resultCode", "1").put("resultStr", result);
		});

		// 推荐车险客户 (我的名片): a short link to the user's card with the invitation text
		server.on("do/app/points/getShareLink.json", (req, store) -> {
			String userId = userOf(store, req.get("aopsID"));
			if (userId == null) {
				return new JSONObject().put("resultCode", "01").put("resultMsg", "请先登录");
			}
			JSONObject user = store.first("users", "userId", userId);
			return new JSONObject().put("resultCode", "00")
					.put("shortLink", "http://127.0.0.1:8765/s/" + user.optString("aopsId"))
					.put("headMsg", user.optString("name") + "邀您买车险")
					.put("bodyMsg", "车险报价低至7折，点击链接查看：");
		});

		// 各功能内容的最新版本
		server.on("do/app/home/getUpdateFlag.json", (req, store) -> {
			JSONArray flags = new JSONArray();
			for (JSONObject row : store.table("updateFlags")) {
				flags.put(row);
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", flags);
		});

		// 保单列表: the user's policies grouped by plate (carInfoList), msg "NoCar" when the user has no car
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/acceptInsuranceController.do", (req, store) -> {
			String userId = userOf(store, req.get("aopsID"));
			if (userId == null) {
				return new JSONObject().put("resultCode", "0").put("msg", "系统繁忙，请稍后再试");
			}
			if (store.where("cars", "userId", userId).isEmpty()) {
				return new JSONObject().put("resultCode", "1").put("msg", "NoCar");
			}
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			JSONObject byPlate = new JSONObject();
			// 累计赔付 per policy number (the list page reads "-1" as none)
			JSONObject policyClaim = new JSONObject();
			for (JSONObject car : store.where("cars", "userId", userId)) {
				JSONArray policies = new JSONArray();
				for (JSONObject p : store.where("policies", "carNo", car.optString("carNo"))) {
					policies.put(new JSONObject().put("polNo", p.optString("policyNo")).put("polId", p.optString("policyNo"))
							.put("planCode", "交强险".equals(p.optString("type")) ? "C51" : "C01")
							.put("carID", car.optString("carId")).put("carNo", car.optString("carNo"))
							.put("frameNo", car.optString("frameNo")).put("engineNo", car.optString("engineNo"))
							.put("insuranceBeginTime", day.parse(p.optString("startDate")).getTime())
							.put("insuranceEndTime", day.parse(p.optString("endDate")).getTime())
							.put("sendPolicyStatus", p.optString("sendPolicyStatus", "已配送")).put("isCurrPolicy", "Y").put("isRenewal", "N"));
					policyClaim.put(p.optString("policyNo"), paidOut(store, p));
				}
				byPlate.put(car.optString("carNo"), policies);
			}
			return new JSONObject().put("resultCode", "1").put("carInfoList", byPlate).put("policyClaim", policyClaim);
		});

		// the older detail screen (MyInsurancePolicyAction) sends no aopsID: the policy is found by its number
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/policyNumCheckPolicyDetail.do", (req, store) -> {
			JSONObject policy = store.first("policies", "policyNo", req.get("applyPolicyNo"));
			String userId = req.get("aopsID").isEmpty() && policy != null ? policy.optString("userId") : userOf(store, req.get("aopsID"));
			return policyDetail(store, userId, req.get("applyPolicyNo"));
		});
	}

	/** The amounts of the policy's claims within its period (none yet where a claim has no amount), "-1" when it had none. */
	private static String paidOut(Store store, JSONObject policy) {
		java.math.BigDecimal total = null;
		for (JSONObject claim : store.where("claims", "policyNo", policy.optString("policyNo"))) {
			String date = claim.optString("accidentDate");
			if (date.compareTo(policy.optString("startDate")) >= 0 && date.compareTo(policy.optString("endDate")) <= 0
					&& !claim.optString("amount").isEmpty()) {
				java.math.BigDecimal amount = new java.math.BigDecimal(claim.optString("amount", "0"));
				total = total == null ? amount : total.add(amount);
			}
		}
		return total == null ? "-1" : total.toPlainString();
	}

	/** 保单详情: the policy's slip (商业险 guaranteeSlip / 交强险 guaranteeTraSlip) with its duties. */
	private static JSONObject policyDetail(Store store, String userId, String policyNo) throws Exception {
		JSONObject p = store.first("policies", "policyNo", policyNo);
		if (p == null || !p.optString("userId").equals(userId)) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "未查到该保单");
		}
		JSONObject user = store.first("users", "userId", userId);
		JSONObject car = store.first("cars", "carNo", p.optString("carNo"));
		JSONArray duties = new JSONArray();
		for (JSONObject d : store.where("policyDuties", "policyNo", policyNo)) {
			duties.put(d);
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		JSONObject slip = new JSONObject().put("guaranteeSilpInsureDTO", duties).put("specialPromiseList", new JSONArray())
				.put("carNo", p.optString("carNo")).put("carType", car == null ? "" : car.optString("carModel"))
				.put("vehicleNo", car == null ? "" : car.optString("frameNo"))
				.put("slipDate", p.optString("startDate") + "^" + p.optString("endDate"))
				.put("slipDateSecond", String.valueOf(day.parse(p.optString("endDate")).getTime()))
				.put("insureTotalMoney", p.optString("premium")).put("name", user.optString("name"))
				.put("insurant", user.optString("name")).put("mobile", user.optString("mobile"))
				.put("insurantMobile", user.optString("mobile"));
		boolean compulsory = "交强险".equals(p.optString("type"));
		if (compulsory) {
			slip.put("currentYearPay", "0").put("lastYearPay", "0").put("delayPayMoney", "0");
		}
		return new JSONObject().put("resultCode", "1").put("stage", 1).put(compulsory ? "C51" : "C01", policyNo)
				.put(compulsory ? "guaranteeTraSlip" : "guaranteeSlip", slip);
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
