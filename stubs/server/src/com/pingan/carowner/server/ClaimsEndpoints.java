/*
 * Stand-in server: endpoints of the app's claims part (self-service claim: status router, report,
 * photo upload, repair shop, assessment, amount decision, give-up, evaluation; loss sheet money;
 * surveyor chat). Answers {"resultCode":"0",...} on success, else a non-zero resultCode + resultMsg.
 */
package com.pingan.carowner.server;

import java.security.SecureRandom;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ClaimsEndpoints {

	private static final String AUTO = "do/app/autoclaim/";
	private static final String CHAT = "do/app/survey/chat/";
	private static final SecureRandom RANDOM = new SecureRandom();

	private ClaimsEndpoints() {
	}

	static void register(StubServer server) {
		// {aopsID}: the user's open case (status, case_id); 11 no car, 12 no car with a policy in force
		server.on(AUTO + "selfClaimStatus.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error("10", "请先登录");
			}
			if (store.where("cars", "userId", user.getString("userId")).isEmpty()) {
				return error("11", "您还没有绑定车辆，请先绑定车辆");
			}
			if (insuredCars(store, user).length() == 0) {
				return error("12", "您的车辆没有有效保单，暂不能自助理赔");
			}
			JSONObject open = openCase(store, user);
			return ok().put("status", open == null ? "phase_none" : open.getString("status"))
					.put("case_id", open == null ? "" : open.getString("case_id"));
		});
		// {aopsID, area_code}: insured cars of the user and the districts under the area code
		server.on(AUTO + "carList.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error("10", "请先登录");
			}
			JSONArray districts = new JSONArray();
			for (JSONObject d : store.where("districts", "areaCode", req.get("area_code"))) {
				districts.put(new JSONObject().put("name", d.getString("name")).put("code", d.getString("code")));
			}
			return ok().put("cars", insuredCars(store, user)).put("districts", districts);
		});
		server.on(AUTO + "accidentTypes.json", (req, store) -> ok().put("accidents", rows(store.table("accidentTypes"))));
		server.on(AUTO + "uploadLocation.json", (req, store) -> {
			store.table("claimLocations").add(new JSONObject().put("aopsID", req.get("aopsID"))
					.put("latitude", req.get("latitude")).put("longitude", req.get("longitude")).put("city", req.get("city")));
			return ok();
		});
		// the report: opens a case in phase_upload_photo for an insured car of the user
		server.on(AUTO + "reportCommit.json", (req, store) -> {
			JSONObject user = user(store, req);
			if (user == null) {
				return error("10", "请先登录");
			}
			JSONObject car = null;
			JSONArray cars = insuredCars(store, user);
			for (int i = 0; i < cars.length(); i++) {
				if (cars.getJSONObject(i).getString("car_no").equals(req.get("car_no"))) {
					car = cars.getJSONObject(i);
				}
			}
			if (car == null) {
				return error("2", "该车辆没有有效保单");
			}
			JSONObject type = store.first("accidentTypes", "key", req.get("accident_cause_key"));
			if (type == null || !"1".equals(type.optString("send_req"))) {
				return error("4", "该事故类型不能自助报案");
			}
			String caseId = "AC" + store.newId();
			store.table("autoClaims").add(new JSONObject().put("case_id", caseId).put("userId", user.getString("userId"))
					.put("car_no", car.getString("car_no")).put("status", "phase_upload_photo")
					.put("policy_no", car.getString("policy_id")).put("insured_person", user.optString("name"))
					.put("report_place", req.get("city") + req.get("district") + req.get("place"))
					.put("city_code", req.get("city_code")).put("district_code", req.get("district_code"))
					.put("accident_cause_key", req.get("accident_cause_key")).put("phone_no", req.get("phone_no"))
					.put("department", "平安产险").put("at_work", "Y").put("type_list", new JSONArray()).put("report_time", now()));
			return ok().put("case_id", caseId);
		});
		// a photo of a self-service case {case_id, file_name, file}, or several {case_id, count, file_name_i, file_i};
		// claim documents {uploadBatch, ...}, surveyor photos {weappNo, ...}, a page's claim photo {reportId, damageId, ...}
		server.on("controller/claim/DataAttachAction/upload.gym", (req, store) -> !req.get("uploadBatch").isEmpty()
				? ClaimProgressEndpoints.certUpload(req, store) : !req.get("weappNo").isEmpty()
				? ClaimProgressEndpoints.mediaUpload(req, store) : !req.get("reportId").isEmpty()
				? claimPhoto(req, store) : req.get("count").isEmpty()
				? selfClaimPhoto(req, store) : selfClaimPhotos(req, store));
		// {case_id, files:[{file_name, tag, big_code}]}: every file must have been uploaded
		server.on(AUTO + "caseFiles.json", (req, store) -> {
			JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
			if (claim == null) {
				return error("5", "案件不存在");
			}
			JSONArray files = new JSONArray(req.get("files").isEmpty() ? "[]" : req.get("files"));
			if (files.length() == 0) {
				return error("7", "请上传照片");
			}
			for (int i = 0; i < files.length(); i++) {
				String name = files.getJSONObject(i).optString("file_name");
				boolean uploaded = false;
				for (JSONObject photo : store.where("claimPhotos", "case_id", claim.getString("case_id"))) {
					uploaded |= photo.getString("file_name").equals(name);
				}
				if (!uploaded) {
					return error("8", "照片" + name + "未上传");
				}
			}
			if (claim.getString("status").equals("phase_finished")) { // the invoice of a paid claim
				claim.put("invoices", files);
				return ok();
			}
			claim.put("files", files).put("photo_time", now());
			if (claim.getString("status").equals("phase_reupload_photo")) {
				claim.put("status", "phase_wait_damage_detail").put("type_list", new JSONArray());
			} else {
				claim.put("status", "phase_choose_garages");
			}
			return ok();
		});
		server.on(AUTO + "cityCode.json", (req, store) -> {
			JSONObject city = store.first("claimCities", "city_name", req.get("city_name"));
			return city == null ? error("9", "暂不支持该城市") : ok().put("cityCode", city.getString("cityCode"));
		});
		// {type recommend/common/other/search, city_code, longitude, latitude, page, page_size, keyword}
		server.on(AUTO + "garages.json", (req, store) -> {
			String type = req.get("type");
			int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
			int size = req.get("page_size").isEmpty() ? 10 : Integer.parseInt(req.get("page_size"));
			JSONArray found = new JSONArray();
			for (JSONObject shop : store.table("repairShops")) {
				String kind = shop.optString("kind", "recommend");
				String city = shop.optString("cityCode", "");
				boolean inCity = city.isEmpty() || req.get("city_code").isEmpty() || city.equals(req.get("city_code"));
				boolean wanted = type.equals("search") ? shop.getString("name").contains(req.get("keyword")) : kind.equals(type);
				if (inCity && wanted) {
					found.put(new JSONObject().put("code", shop.getString("id")).put("name", shop.getString("name"))
							.put("address", shop.getString("address")).put("gpsx", shop.getString("lng"))
							.put("gpsy", shop.getString("lat")));
				}
			}
			JSONArray pageRows = new JSONArray();
			for (int i = Math.max(0, (page - 1) * size); i < Math.min(found.length(), page * size); i++) {
				pageRows.put(found.get(i));
			}
			return ok().put("garages", pageRows).put("total", found.length());
		});
		// {case_id, garage_code, garage_name}: -2 a 4S shop, -1 another shop, else a listed shop
		server.on(AUTO + "submitGarage.json", (req, store) -> {
			JSONObject claim = inPhase(store, req, "phase_choose_garages");
			if (claim == null) {
				return error("13", "案件当前不能选择修理厂");
			}
			String code = req.get("garage_code");
			JSONObject shop = store.first("repairShops", "id", code);
			if (shop == null && !code.equals("-1") && !code.equals("-2")) {
				return error("14", "请选择修理厂");
			}
			claim.put("garage_code", code).put("garage_name", shop != null ? shop.getString("name") : req.get("garage_name"))
					.put("garage_time", now()).put("status", "phase_wait_damage_detail");
			return ok();
		});
		// whether the assessor is at work; a case waiting for the user's photos is not being assessed (no at_work)
		server.on(AUTO + "assessStatus.json", (req, store) -> {
			JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
			if (claim == null) {
				return error("5", "案件不存在");
			}
			if (claim.getString("status").equals("phase_reupload_photo")) {
				return ok();
			}
			return ok().put("at_work", claim.optString("at_work", "Y")).put("time_section", claim.optString("time_section"));
		});
		server.on(AUTO + "reuploadInfo.json", (req, store) -> {
			JSONObject claim = inPhase(store, req, "phase_reupload_photo");
			return claim == null ? error("15", "案件无需补传照片")
					: ok().put("case_id", claim.getString("case_id")).put("type_list", claim.getJSONArray("type_list"));
		});
		server.on(AUTO + "confirmAmount.json", (req, store) -> {
			JSONObject claim = inPhase(store, req, "phase_make_decision");
			return claim == null ? error("16", "定损金额尚未确定")
					: ok().put("money", claim.getString("money")).put("rate_type", claim.optString("rate_type"));
		});
		// {case_id, decision}: 01 agree (pay), 02 think it over (stays), 03 give up (only after the SMS check)
		server.on(AUTO + "submitDecision.json", (req, store) -> {
			JSONObject claim = inPhase(store, req, "phase_make_decision");
			if (claim == null) {
				return error("16", "案件当前不能提交决定");
			}
			String decision = req.get("decision");
			if (decision.equals("03") && !claim.optBoolean("giveupVerified")) {
				return error("17", "请先完成短信验证");
			}
			if (!decision.equals("01") && !decision.equals("02") && !decision.equals("03")) {
				return error("18", "请选择处理方式");
			}
			claim.put("decision", decision).put("decision_time", now());
			if (decision.equals("01")) {
				claim.put("status", "phase_finished").put("pay_amount", claim.getString("money"));
			} else if (decision.equals("03")) {
				claim.put("status", "phase_giveup");
			}
			return ok();
		});
		server.on(AUTO + "claimNode.json", (req, store) -> {
			JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
			if (claim == null) {
				return error("5", "案件不存在");
			}
			JSONObject answer = ok();
			for (String key : new String[] { "case_id", "car_no", "report_time", "report_place", "insured_person", "photo_time",
					"garage_name", "garage_time", "result_time", "decision_time", "pay_amount" }) {
				answer.put(key, claim.optString(key));
			}
			return answer.put("damage_money", claim.optString("money"));
		});
		server.on(AUTO + "giveupStatus.json", (req, store) -> {
			JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
			if (claim == null) {
				return error("5", "案件不存在");
			}
			return ok().put("policy_no", claim.optString("policy_no")).put("case_id", claim.getString("case_id"))
					.put("insurant_name", claim.optString("insured_person")).put("damage_time", claim.optString("report_time"))
					.put("department", claim.optString("department")).put("car_no", claim.optString("car_no"));
		});
		// {case_id, phone}: sends a 6-digit code by SMS (kept in the giveupCodes table)
		server.on(AUTO + "giveupSendCode.json", (req, store) -> {
			if (store.first("autoClaims", "case_id", req.get("case_id")) == null) {
				return error("5", "案件不存在");
			}
			if (!req.get("phone").matches("1\\d{10}")) {
				return error("19", "请输入正确的手机号码");
			}
			store.table("giveupCodes").add(new JSONObject().put("case_id", req.get("case_id")).put("phone", req.get("phone"))
					.put("code", String.format("%06d", RANDOM.nextInt(1000000))));
			return ok();
		});
		server.on(AUTO + "giveupVerifyCode.json", (req, store) -> {
			JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
			if (claim == null) {
				return error("5", "案件不存在");
			}
			List<JSONObject> sent = store.where("giveupCodes", "case_id", req.get("case_id"));
			JSONObject last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
			if (last == null || !last.getString("phone").equals(req.get("phone")) || !last.getString("code").equals(req.get("code"))) {
				return error("20", "验证码错误，请重新输入");
			}
			claim.put("giveupVerified", true);
			return ok();
		});
		server.on(AUTO + "evaluationTags.json", (req, store) -> ok().put("tags_category", rows(store.table("evaluationTags"))));
		// {case_id, stars "10".."50", tags "a|b"}: tags of the chosen star category
		server.on(AUTO + "submitEvaluation.json", (req, store) -> {
			JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
			if (claim == null) {
				return error("5", "案件不存在");
			}
			JSONObject category = store.first("evaluationTags", "star", req.get("stars").isEmpty() ? "" : req.get("stars").substring(0, 1));
			if (category == null || req.get("tags").isEmpty()) {
				return error("22", "请选择评价标签");
			}
			for (String tag : req.get("tags").split("\\|")) {
				if (!category.getJSONArray("tags").toString().contains(JSONObject.quote(tag))) {
					return error("22", "请选择评价标签");
				}
			}
			claim.put("stars", req.get("stars")).put("tags", req.get("tags"));
			return ok();
		});
		// loss sheet amount of a traditional claim {reportId, aopsID}
		server.on("do/app/claim/dssMoney.json", (req, store) -> {
			JSONObject claim = store.first("claims", "reportNo", req.get("reportId"));
			return claim == null ? error("5", "案件不存在") : ok().put("dssMoney", claim.getString("amount"));
		});
		// the claim list {aopsID} (with pageType and reportId: one claim's survey status or car; the
		// other pageTypes in ClaimProgressEndpoints): the user's claims grouped by plate; self-service ones (reportMode 8,
		// caseType 01) carry their step, and a paid or given-up one is over (autoDecisiion 1 paid)
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do", (req, store) -> {
			if (ClaimProgressEndpoints.PAGES.containsKey(req.get("pageType"))) {
				return ClaimProgressEndpoints.PAGES.get(req.get("pageType")).handle(req, store);
			}
			JSONObject user = user(store, req);
			if (user == null) {
				return error("10", "请先登录");
			}
			JSONObject claimOf = store.first("claims", "reportNo", req.get("reportId"));
			if (!req.get("pageType").isEmpty() && (claimOf == null || !claimOf.getString("userId").equals(user.getString("userId")))) {
				return error("5", "案件不存在");
			}
			if (req.get("pageType").equals("getSurveyStatusNew")) { // may the user survey the damage himself
				return ok().put("isSurveySelf", claimOf.optString("surveySelf", "N")).put("surveySelfEndTime", "")
						.put("inputInsuredInfo", claimOf.optString("inputInsuredInfo", "N"));
			}
			if (req.get("pageType").equals("carlistNew")) { // the damaged car with its assessed amount
				JSONObject car = store.first("cars", "carNo", claimOf.getString("carNo"));
				return ok().put("carlist", new JSONArray().put(new JSONObject().put("carId", car == null ? "" : car.getString("carId"))
						.put("carMark", claimOf.getString("carNo")).put("feeAgreed", claimOf.optString("amount"))
						.put("estimateRealName", claimOf.optString("estimator")).put("estimatePhoneNo", claimOf.optString("estimatorPhone"))));
			}
			JSONObject byCar = new JSONObject();
			for (JSONObject claim : store.where("claims", "userId", user.getString("userId"))) {
				plate(byCar, claim.getString("carNo")).put(ClaimProgressEndpoints.listRow(claim, user));
			}
			for (JSONObject claim : store.where("autoClaims", "userId", user.getString("userId"))) {
				String status = claim.getString("status");
				boolean over = status.equals("phase_finished") || status.equals("phase_giveup");
				plate(byCar, claim.getString("car_no")).put(selfClaimSteps(claim).put("reportId", claim.getString("case_id"))
						.put("carMark", claim.getString("car_no")).put("reportDate", claim.optString("report_time"))
						.put("caseStatus", over ? "已结案" : "处理中").put("reportMode", "8").put("caseType", "01")
						.put("autoClaimStatus", over ? "phase_case_over" : status)
						.put("autoDecisiion", status.equals("phase_finished") ? "1" : "").put("insuredName", claim.optString("insured_person"))
						.put("damagePlace", claim.optString("report_place")).put("autoDamageMoney", claim.optString("money"))
						.put("hadPayAmount", claim.optString("pay_amount")).put("garageName", claim.optString("garage_name")));
			}
			return ok().put("claimList", byCar);
		});
		// the photos the surveyor asks for in the chat {aopsID, reportId}
		server.on("do/app/claim/getLossCertyList.json", (req, store) ->
				ok().put("resultStr", rows(store.where("lossCerties", "reportId", req.get("reportId")))));
		registerChat(server);
	}

	/** One photo of a self-service case: {case_id, file_name, file (Base64)}. */
	private static JSONObject selfClaimPhoto(StubServer.Request req, Store store) throws Exception {
		if (store.first("autoClaims", "case_id", req.get("case_id")) == null) {
			return error("5", "案件不存在");
		}
		String name = req.get("file_name");
		if (name.isEmpty() || req.get("file").isEmpty()) {
			return error("6", "照片为空，请重新拍摄");
		}
		store.table("claimPhotos").add(new JSONObject().put("case_id", req.get("case_id")).put("file_name", name)
				.put("size", req.get("file").length()));
		return ok().put("file_name", name);
	}

	/** Several photos of a self-service case: {case_id, count, file_name_0.., file_0..}; answers {files:[{file_name}]}. */
	private static JSONObject selfClaimPhotos(StubServer.Request req, Store store) throws Exception {
		if (store.first("autoClaims", "case_id", req.get("case_id")) == null) {
			return error("5", "案件不存在");
		}
		int count = Integer.parseInt(req.get("count"));
		JSONArray files = new JSONArray();
		for (int i = 0; i < count; i++) {
			if (req.get("file_name_" + i).isEmpty() || req.get("file_" + i).isEmpty()) {
				return error("6", "照片为空，请重新拍摄");
			}
			files.put(new JSONObject().put("file_name", req.get("file_name_" + i)));
		}
		if (count == 0) {
			return error("6", "照片为空，请重新拍摄");
		}
		for (int i = 0; i < count; i++) {
			store.table("claimPhotos").add(new JSONObject().put("case_id", req.get("case_id"))
					.put("file_name", req.get("file_name_" + i)).put("size", req.get("file_" + i).length()));
		}
		return ok().put("files", files);
	}

	/**
	 * The step times of a self-service case in the claim list, and what a paid one still asks of the
	 * user: an invoice (needInvoice Y until one is uploaded) and an evaluation (needOpinion Y until rated).
	 */
	private static JSONObject selfClaimSteps(JSONObject claim) throws Exception {
		boolean paid = claim.getString("status").equals("phase_finished");
		return new JSONObject().put("photoTime", claim.optString("photo_time")).put("garageTime", claim.optString("garage_time"))
				.put("resultTime", claim.optString("result_time")).put("decisionTime", claim.optString("decision_time"))
				.put("needInvoice", paid && !claim.has("invoices") ? "Y" : "N")
				.put("needOpinion", paid && claim.optString("stars").isEmpty() ? "Y" : "N");
	}

	/** The surveyor chat: a session per report, messages numbered in order. */
	private static void registerChat(StubServer server) {
		server.on(CHAT + "connect.json", (req, store) -> {
			if (req.get("report_id").isEmpty()) {
				return error("5", "案件不存在");
			}
			store.table("chatSessions").add(new JSONObject().put("report_id", req.get("report_id")).put("user_name", req.get("user_name")));
			return ok();
		});
		// messages for the user after msg_index (the user's own ones excepted); a session's first poll gets
		// the welcome alone, unnumbered: the app starts again from index 0 on a welcome
		server.on(CHAT + "messages.json", (req, store) -> {
			int after = req.get("msg_index").isEmpty() ? 0 : Integer.parseInt(req.get("msg_index"));
			JSONArray list = new JSONArray();
			List<JSONObject> sessions = store.where("chatSessions", "report_id", req.get("report_id"));
			JSONObject session = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
			if (session != null && !session.has("welcomed")) {
				session.put("welcomed", true);
				list.put(new JSONObject().put("report_id", req.get("report_id")).put("from", "system").put("sender_name", "")
						.put("msg_type", "text").put("content", "welcome@您好，定损员已接入，请描述车辆受损情况").put("extra", ""));
				return ok().put("messages", list).put("msg_index", String.valueOf(after));
			}
			int last = after;
			for (JSONObject m : store.where("chatMessages", "report_id", req.get("report_id"))) {
				int index = m.getInt("index");
				if (index > after && !m.getString("from").equals("user")) {
					list.put(m);
				}
				last = Math.max(last, index);
			}
			return ok().put("messages", list).put("msg_index", String.valueOf(last));
		});
		server.on(CHAT + "send.json", (req, store) -> {
			if (store.where("chatSessions", "report_id", req.get("report_id")).isEmpty()) {
				return error("23", "会话未连接");
			}
			addMessage(store, req.get("report_id"), "user", req.get("sender_name"), req.get("msg_type"), req.get("content"));
			return ok();
		});
		server.on(CHAT + "close.json", (req, store) -> {
			store.table("chatSessions").removeAll(store.where("chatSessions", "report_id", req.get("report_id")));
			return ok();
		});
	}

	private static void addMessage(Store store, String report, String from, String sender, String type, String content) throws Exception {
		int index = store.where("chatMessages", "report_id", report).size() + 1;
		store.table("chatMessages").add(new JSONObject().put("report_id", report).put("index", index).put("from", from)
				.put("sender_name", sender).put("msg_type", type).put("content", content).put("extra", ""));
	}

	/** The list of a plate in the claim list, made on first use. */
	private static JSONArray plate(JSONObject byCar, String carNo) throws Exception {
		if (!byCar.has(carNo)) {
			byCar.put(carNo, new JSONArray());
		}
		return byCar.getJSONArray(carNo);
	}

	/** The user a request names by aopsID (its aopsId or userId). */
	private static JSONObject user(Store store, StubServer.Request req) {
		String id = req.get("aopsID");
		JSONObject user = store.first("users", "aopsId", id);
		return user != null ? user : store.first("users", "userId", id);
	}

	/** The user's cars that have a policy: {driver_name, car_no, frame_no, engine_no, policy_id}. */
	private static JSONArray insuredCars(Store store, JSONObject user) throws Exception {
		JSONArray cars = new JSONArray();
		for (JSONObject car : store.where("cars", "userId", user.getString("userId"))) {
			for (JSONObject policy : store.where("policies", "carNo", car.getString("carNo"))) {
				if (policy.getString("userId").equals(user.getString("userId"))) {
					cars.put(new JSONObject().put("driver_name", user.optString("name")).put("car_no", car.getString("carNo"))
							.put("frame_no", car.optString("frameNo")).put("engine_no", car.optString("engineNo"))
							.put("policy_id", policy.getString("policyNo")));
					break;
				}
			}
		}
		return cars;
	}

	/** The user's latest case that is neither paid nor given up. */
	private static JSONObject openCase(Store store, JSONObject user) throws Exception {
		JSONObject open = null;
		for (JSONObject claim : store.where("autoClaims", "userId", user.getString("userId"))) {
			String status = claim.getString("status");
			if (!status.equals("phase_finished") && !status.equals("phase_giveup")) {
				open = claim;
			}
		}
		return open;
	}

	private static JSONObject inPhase(Store store, StubServer.Request req, String status) throws Exception {
		JSONObject claim = store.first("autoClaims", "case_id", req.get("case_id"));
		return claim != null && claim.getString("status").equals(status) ? claim : null;
	}

	private static JSONArray rows(List<JSONObject> rows) {
		JSONArray list = new JSONArray();
		for (JSONObject row : rows) {
			list.put(row);
		}
		return list;
	}

	/**
	 * A claim photo from a page's claim form (PAUploadImg): {um, reportId, damageId, type, attachType, ..., file};
	 * answers {"flag":true} once stored, {"flag":false,"msg":...} for an unknown report or an empty file.
	 */
	private static JSONObject claimPhoto(StubServer.Request req, Store store) throws Exception {
		if (store.first("claims", "reportNo", req.get("reportId")) == null) {
			return new JSONObject().put("flag", false).put("msg", "案件不存在");
		}
		if (!req.get("file").startsWith("file:") || req.get("file").equals("file:0")) {
			return new JSONObject().put("flag", false).put("msg", "照片为空，请重新拍摄");
		}
		store.table("reportPhotos").add(new JSONObject().put("reportId", req.get("reportId"))
				.put("damageId", req.get("damageId")).put("attachType", req.get("attachType"))
				.put("size", req.get("file").substring(5)));
		return new JSONObject().put("flag", true);
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("resultCode", "0");
	}

	private static JSONObject error(String code, String message) throws Exception {
		return new JSONObject().put("resultCode", code).put("resultMsg", message);
	}
}
