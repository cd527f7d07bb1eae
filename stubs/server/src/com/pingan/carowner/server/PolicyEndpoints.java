/*
 * Stand-in server: the car insurance quote page (a plain page) and raising the cover of a commercial policy (endorsement), one endpoint whose
 * "type" picks the step: query (the duties that can be raised, with their amounts and steps),
 * calculate (the extra premium), apply (the endorsement waits for payment) and affirmPay (a
 * payment notice that stays unpaid). Rows: policies, policyDuties (data*.json); endorsements are
 * kept in table endorsements. A policy with an endorsement waiting for payment can't be raised
 * again (the screens read an empty addRiderInfos as that).
 */
package com.pingan.carowner.server;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

final class PolicyEndpoints {

	/** The duties that can be raised: code, steps of cover, premium per yuan added. */
	private static final String[][] DUTIES = { { "02", "500000,1000000,1500000,2000000", "0.001" },
			{ "05", "10000,20000,50000,100000", "0.004" }, { "04", "10000,20000,50000,100000", "0.004" } };
	/** 涉水 (with 车损险 "41" on the policy): a fixed premium. */
	private static final String WADING_PREMIUM = "100";

	private PolicyEndpoints() {
	}

	static void register(StubServer server) {
		server.on("ebusiness/upingan/index.html", (req, store) -> quotePage(req, store));
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/addVehiclePolicyDetail.do", (req, store) -> {
			JSONObject policy = store.first("policies", "policyNo", req.get("policyNo"));
			String type = req.get("type");
			if ("query".equals(type)) {
				return query(store, policy);
			}
			JSONObject endorsement = store.first("endorsements", "endorseApplyNo", req.get("endorseApplyNo"));
			if (policy == null || endorsement == null || !policy.optString("policyNo").equals(endorsement.optString("policyNo"))) {
				return new JSONObject().put("resultCode", "001").put("resultMessage", "批改申请不存在").put("resultMsg", "批改申请不存在");
			}
			if ("calculate".equals(type)) {
				return calculate(store, req, policy, endorsement);
			}
			if ("apply".equals(type)) {
				if (!"calculated".equals(endorsement.optString("status"))) {
					return new JSONObject().put("resultCode", "001").put("resultMsg", "请先计算保费");
				}
				endorsement.put("status", "applied");
				return new JSONObject().put("resultCode", "000").put("endorseApplyNo", endorsement.getString("endorseApplyNo"))
						.put("premium", endorsement.optString("premium"))
						.put("clause", "本次批改自批单生效之日起生效，保险期间不变，其他条款不变。");
			}
			if ("affirmPay".equals(type) && "applied".equals(endorsement.optString("status"))) {
				String noticeNo = "N" + store.newId();
				store.table("payOrders").add(new JSONObject().put("orderNo", endorsement.getString("endorseApplyNo"))
						.put("noticeNo", noticeNo).put("amount", endorsement.optString("premium")).put("paid", "N"));
				return new JSONObject().put("resultCode", "000").put("payInfo", "noticeNo=" + noticeNo);
			}
			return new JSONObject().put("resultCode", "001").put("resultMsg", "批改申请不能支付");
		});
	}

	/** 买车险 ?aopsID=: a plain page that offers a quote for each of the user's cars. */
	private static String quotePage(StubServer.Request req, Store store) {
		JSONObject user = AccountEndpoints.user(store, req);
		StringBuilder cars = new StringBuilder();
		for (JSONObject car : user == null ? new java.util.ArrayList<JSONObject>() : store.where("cars", "userId", user.optString("userId"))) {
			cars.append("<li>").append(car.optString("carNo")).append(" 立即报价</li>");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>车险报价</title></head><body><h1>车险报价</h1>"
				+ (cars.length() == 0 ? "<p>请先添加车辆</p>" : "<ul>" + cars + "</ul>") + "</body></html>";
	}

	private static JSONObject query(Store store, JSONObject policy) throws Exception {
		if (policy == null) {
			return new JSONObject().put("errorMsg", "未查到该保单");
		}
		if ("交强险".equals(policy.optString("type"))) {
			return new JSONObject().put("errorMsg", "交强险保单不能加强保障");
		}
		JSONArray riders = new JSONArray();
		for (JSONObject waiting : store.where("endorsements", "policyNo", policy.optString("policyNo"))) {
			if ("applied".equals(waiting.optString("status"))) {
				return new JSONObject().put("errorMsg", "").put("addRiderInfos", riders);
			}
		}
		String applyNo = "E" + store.newId();
		store.table("endorsements").add(new JSONObject().put("endorseApplyNo", applyNo)
				.put("policyNo", policy.optString("policyNo")).put("status", "open"));
		if (duty(store, policy, "01") != null) {
			riders.put(new JSONObject().put("dutyCode", "41").put("amount", "0").put("addAmountList", new JSONArray()));
		}
		for (String[] duty : DUTIES) {
			JSONArray steps = new JSONArray();
			for (String step : duty[1].split(",")) {
				steps.put(step + ".00");
			}
			riders.put(new JSONObject().put("dutyCode", duty[0]).put("amount", current(store, policy, duty[0]))
					.put("addAmountList", steps));
		}
		return new JSONObject().put("errorMsg", "").put("departmentCode", "20101").put("currentEndorseApplyNo", applyNo)
				.put("addRiderInfos", riders);
	}

	/** dutyCode_02/05/04: the new amount ("" unchanged), one of the steps and not below the cover; dutyCode_41: 涉水. */
	private static JSONObject calculate(Store store, StubServer.Request req, JSONObject policy, JSONObject endorsement) throws Exception {
		BigDecimal premium = BigDecimal.ZERO;
		for (String[] duty : DUTIES) {
			String asked = req.get("dutyCode_" + duty[0]);
			if (asked.isEmpty()) {
				continue;
			}
			BigDecimal now = new BigDecimal(current(store, policy, duty[0]));
			if (!("," + duty[1] + ",").contains("," + asked + ",") || new BigDecimal(asked).compareTo(now) <= 0) {
				return new JSONObject().put("resultCode", "4018").put("resultMessage", "加保保额须高于原保额");
			}
			premium = premium.add(new BigDecimal(asked).subtract(now).multiply(new BigDecimal(duty[2])));
			endorsement.put("dutyCode_" + duty[0], asked);
		}
		if (!req.get("dutyCode_41").isEmpty()) {
			premium = premium.add(new BigDecimal(WADING_PREMIUM));
		}
		if (premium.signum() == 0) {
			return new JSONObject().put("resultCode", "4018").put("resultMessage", "请调整保额后再计算");
		}
		String amount = premium.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		endorsement.put("premium", amount).put("status", "calculated");
		return new JSONObject().put("resultCode", "000").put("CheckEndorsePremium", amount).put("dutyList", new JSONArray());
	}

	private static JSONObject duty(Store store, JSONObject policy, String code) {
		for (JSONObject row : store.where("policyDuties", "policyNo", policy.optString("policyNo"))) {
			if (code.equals(row.optString("insureDutyCode"))) {
				return row;
			}
		}
		return null;
	}

	/** The cover the policy has for a duty, in whole yuan; "0" without it. */
	private static String current(Store store, JSONObject policy, String code) {
		JSONObject row = duty(store, policy, code);
		return row == null ? "0" : new BigDecimal(row.optString("insureMoney", "0")).toBigInteger().toString();
	}
}
