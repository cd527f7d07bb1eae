/*
 * Stand-in server: endpoints of a traditional claim's progress (the pageTypes of listClaim.do the
 * app's claim screens send: loss sheet, deductible, documents, payout bank card, legacy claim list,
 * claim outlets), the claim-document upload session, the surveyor's photo upload, roadside rescue,
 * the phone report and the city code by city name. Each answers in the form its caller reads.
 */
package com.pingan.carowner.server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ClaimProgressEndpoints {

	/** listClaim.do pageTypes answered here, before the claim list's own check of the user. */
	static final Map<String, StubServer.Endpoint> PAGES = new HashMap<String, StubServer.Endpoint>();

	private ClaimProgressEndpoints() {
	}

	static void register(StubServer server) {
		PAGES.put("getLossDetailNew", ClaimProgressEndpoints::lossDetail);
		PAGES.put("feelistNew", ClaimProgressEndpoints::feeList);
		PAGES.put("getFreePayDetailNew", ClaimProgressEndpoints::freePay);
		PAGES.put("getCertInfoNew", ClaimProgressEndpoints::certInfo);
		PAGES.put("insertPayInfoNew", ClaimProgressEndpoints::insertPayInfo);
		PAGES.put("checkBankNew", ClaimProgressEndpoints::checkBank);
		PAGES.put("getAllBankNew", (req, store) -> new JSONObject().put("resultCode", "1").put("bankList", banks(store)));
		PAGES.put("listNew", ClaimProgressEndpoints::legacyList);
		PAGES.put("queryserviceinfoNew", ClaimProgressEndpoints::outlets);
		server.on("do/app/claim/verifyLogin.json", ClaimProgressEndpoints::verifyLogin);
		server.on("do/app/claim/checkDuplicateLogin.json", (req, store) -> user(store, req.get("aopsID")) == null
				? new JSONObject().put("error_code", "1001").put("error_msg", "账号已在别处登录")
				: new JSONObject().put("resultCode", "1"));
		server.on("do/app/claim/confirmUpload.json", ClaimProgressEndpoints::confirmUpload);
		server.on("do/app/relief/getReliefTypeList.json", (req, store) -> {
			JSONArray names = new JSONArray();
			for (JSONObject type : store.table("reliefTypes")) {
				names.put(type.getString("name"));
			}
			return new JSONObject().put("resultCode", "1").put("resultStr", names);
		});
		server.on("do/app/relief/applyRelief.json", ClaimProgressEndpoints::applyRelief);
		server.on("do/app/userother/insureList.json", ClaimProgressEndpoints::insureList);
		// 查勘员到哪了 (XiaoAnGuideWebView): a plain page naming the claim's surveyor and where they are
		server.on("claim/surveyorLocation.html", (req, store) -> {
			JSONObject claim = store.first("claims", "reportNo", req.get("reportId"));
			String body = claim == null ? "<p>未找到该案件</p>" : claim.optString("surveyor").isEmpty()
					? "<p>报案号：" + claim.getString("reportNo") + "</p><p>暂未派查勘员</p>"
					: "<p>报案号：" + claim.getString("reportNo") + "</p><p>查勘员：" + claim.getString("surveyor") + " "
							+ claim.optString("surveyorPhone") + "</p><p>当前位置：" + claim.optString("surveyorAt", "正在前往现场") + "</p>";
			return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>查勘员到哪了</title></head><body><h1>查勘员到哪了</h1>"
					+ body + "</body></html>\n";
		});
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/CallClaimOneKeyReportController.do", ClaimProgressEndpoints::oneKeyReport);
		server.on("ebusiness/auto/ris/queryCityCodeByCityName.do", (req, store) -> {
			// the name as the caller has it, with or without 市
			JSONObject city = store.first("claimCities", "city_name", req.get("cityName"));
			city = city != null ? city : store.first("claimCities", "city_name", req.get("cityName") + "市");
			return city == null ? new JSONObject().put("resultCode", "0").put("resultMsg", "暂不支持该城市")
					: new JSONObject().put("resultCode", "1").put("cityCode", city.getString("cityCode"));
		});
		// the cities of a province (GET ?code=), as a bare array: ClaimsInfoAction wraps it as {"result": ...}
		server.on("ebusiness/auto/ris/queryCityByProvinceCode.do", (req, store) -> {
			JSONArray cities = new JSONArray();
			for (JSONObject city : store.where("claimCities", "provinceCode", req.get("code"))) {
				cities.put(new JSONObject().put("cityCode", city.getString("cityCode")).put("cityName", city.getString("city_name"))
						.put("provinceCode", city.getString("provinceCode")));
			}
			return cities;
		});
	}

	/** The claim list's row of a traditional claim: the fields ClaimListActivity and MyLipeiActivity read. */
	static JSONObject listRow(JSONObject claim, JSONObject user) throws Exception {
		boolean surveyorOnWay = "已报案".equals(claim.getString("statusName")) && !claim.optString("surveyor").isEmpty();
		return new JSONObject().put("reportId", claim.getString("reportNo")).put("carMark", claim.getString("carNo"))
				.put("reportDate", claim.getString("accidentDate")).put("caseStatus", claim.getString("statusName"))
				.put("reportMode", "1").put("caseType", "00").put("caseTimes", "1").put("insuredName", user.optString("name"))
				.put("policyNo", claim.optString("policyNo")).put("departmentCode", claim.optString("departmentCode"))
				.put("inputInsuredInfo", claim.optString("inputInsuredInfo", "N"))
				.put("surveyRealName", claim.optString("surveyor")).put("surveyMobile", claim.optString("surveyorPhone"))
				.put("estimateRealName", claim.optString("estimator")).put("estimateUserMobile", claim.optString("estimatorPhone"))
				.put("surveyEndTime", claim.optString("surveyEndTime")).put("estimateEndTime", claim.optString("estimateEndTime"))
				.put("hadPayAmount", claim.optString("payAmount")).put("endPayTime", claim.optString("endPayTime"))
				.put("endCaseTime", claim.optString("endCaseTime")).put("xiaoanzhiyin", surveyorOnWay ? "Y" : "N");
	}

	/** The claim a request names by reportId, if it is the requesting user's (aopsID). */
	private static JSONObject ownClaim(Store store, StubServer.Request req) throws Exception {
		JSONObject user = user(store, req.get("aopsID"));
		JSONObject claim = store.first("claims", "reportNo", req.get("reportId"));
		return user != null && claim != null && claim.getString("userId").equals(user.getString("userId")) ? claim : null;
	}

	private static JSONObject user(Store store, String id) {
		JSONObject user = store.first("users", "aopsId", id);
		return user != null ? user : store.first("users", "userId", id);
	}

	/** Loss sheet by kind (ClaimDssOrderDetailActivity.showDamageDetails): parts and hours per car, property, injury. */
	private static Object lossDetail(StubServer.Request req, Store store) throws Exception {
		JSONObject claim = ownClaim(store, req);
		if (claim == null) {
			return error("5", "案件不存在");
		}
		JSONArray parts = new JSONArray();
		JSONArray hours = new JSONArray();
		JSONArray property = new JSONArray();
		JSONArray person = new JSONArray();
		double total = 0;
		JSONArray items = claim.optJSONArray("lossItems");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			double amount = Double.parseDouble(item.getString("amount")) * item.optInt("count", 1);
			total += amount;
			// a row has no count: it carries the part's unit amount times its count
			JSONObject row = new JSONObject().put("carMark", claim.getString("carNo")).put("lossAmount", String.format("%.2f", amount))
					.put("lossType", item.getString("kind")).put("lossName", item.getString("name"));
			String kind = item.getString("kind");
			(kind.equals("part") ? parts : kind.equals("hour") ? hours : kind.equals("property") ? property : person).put(row);
		}
		// the sheet's other fees (feeList) are in its total too
		JSONArray fees = claim.optJSONArray("fees");
		for (int i = 0; fees != null && i < fees.length(); i++) {
			total += Double.parseDouble(fees.getJSONObject(i).getString("amount")) * fees.getJSONObject(i).optInt("count", 1);
		}
		JSONArray carParts = parts.length() == 0 ? new JSONArray() : new JSONArray().put(new JSONObject().put("carLossList", parts));
		JSONArray carHours = hours.length() == 0 ? new JSONArray() : new JSONArray().put(new JSONObject().put("carLossList", hours));
		return ok().put("totalAmount", String.format("%.2f", total)).put("carLossDetails", carParts).put("timeLossDetails", carHours)
				.put("proLossList", property).put("perLossList", person).put("feelist", new JSONArray());
	}

	/**
	 * The sheet's head and its other fees (ClaimDssOrderDetailActivity.onDetailResponse, resultCode "1"):
	 * repair shop, agreed amount, fees [{feeType 2/4 labour else material, feeName, count, amount}].
	 */
	private static Object feeList(StubServer.Request req, Store store) throws Exception {
		JSONObject claim = ownClaim(store, req);
		if (claim == null) {
			return error("5", "案件不存在");
		}
		JSONArray fees = new JSONArray();
		JSONArray items = claim.optJSONArray("fees");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			boolean labour = item.getString("feeType").equals("2") || item.getString("feeType").equals("4");
			fees.put(new JSONObject().put("feeType", item.getString("feeType")).put("feeName", item.getString("feeName"))
					.put("count", item.optString("count", "1")).put(labour ? "manpowerLast" : "materialLast", item.getString("amount")));
		}
		return new JSONObject().put("resultCode", "1").put("reportId", claim.getString("reportNo"))
				.put("factoryName", claim.optString("factoryName")).put("feeAgreed", claim.optString("amount"))
				.put("carMark", claim.getString("carNo")).put("feelist", fees);
	}

	/** Deductible of a paid claim {reportId or damageId}: resultCode Y, else N. */
	private static Object freePay(StubServer.Request req, Store store) throws Exception {
		String id = req.get("reportId").isEmpty() ? req.get("damageId") : req.get("reportId");
		JSONObject claim = store.first("claims", "reportNo", id);
		JSONObject user = user(store, req.get("aopsID"));
		if (claim == null || user != null && !claim.getString("userId").equals(user.getString("userId"))) {
			return new JSONObject().put("resultCode", "N").put("resultMsg", "案件不存在");
		}
		JSONObject pay = claim.optJSONObject("freePay");
		if (pay == null) {
			return new JSONObject().put("resultCode", "N").put("resultMsg", "案件尚未理算");
		}
		return new JSONObject(pay.toString()).put("resultCode", "Y").put("reportId", id);
	}

	/** Documents of a claim: isNeedCerInfo Y while any listed one is not confirmed. */
	private static Object certInfo(StubServer.Request req, Store store) throws Exception {
		JSONObject claim = store.first("claims", "reportNo", req.get("reportId"));
		JSONObject user = user(store, req.get("aopsID"));
		if (claim == null || user != null && !claim.getString("userId").equals(user.getString("userId"))) {
			return error("5", "案件不存在");
		}
		JSONArray missing = new JSONArray();
		JSONArray certs = claim.optJSONArray("certs");
		for (int i = 0; certs != null && i < certs.length(); i++) {
			if (!certs.getJSONObject(i).optBoolean("confirmed")) {
				JSONObject cert = new JSONObject(certs.getJSONObject(i).toString());
				cert.remove("confirmed");
				missing.put(cert);
			}
		}
		return ok().put("isNeedCerInfo", missing.length() > 0 ? "Y" : "N").put("resultList", missing);
	}

	/** The upload session of claim documents: a login token (cyberStr) and a batch number. */
	private static Object verifyLogin(StubServer.Request req, Store store) throws Exception {
		JSONObject claim = ownClaim(store, req);
		if (claim == null) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "案件不存在");
		}
		String batch = "B" + store.newId();
		String cyber = "CY" + store.newId();
		store.table("certBatches").add(new JSONObject().put("uploadBatch", batch).put("cyberStr", cyber)
				.put("reportId", claim.getString("reportNo")).put("systemId", req.get("aopsID")));
		return new JSONObject().put("resultCode", "1").put("cyberStr", cyber).put("uploadBatch", batch);
	}

	/**
	 * One document photo of the upload session (UploadCallback: reportId, pkValue, certificateType,
	 * systemId, cyberStr, uploadBatch, media): a failure carries error_code.
	 */
	static Object certUpload(StubServer.Request req, Store store) throws Exception {
		JSONObject batch = store.first("certBatches", "uploadBatch", req.get("uploadBatch"));
		if (batch == null || !batch.getString("cyberStr").equals(req.get("cyberStr")) || !batch.getString("reportId").equals(req.get("reportId"))) {
			return new JSONObject().put("error_code", "2001").put("error_msg", "登录已失效，请重新上传");
		}
		JSONObject claim = store.first("claims", "reportNo", req.get("reportId"));
		JSONArray certs = claim.optJSONArray("certs");
		boolean listed = false;
		for (int i = 0; certs != null && i < certs.length(); i++) {
			listed |= certs.getJSONObject(i).getString("pkValue").equals(req.get("pkValue"));
		}
		if (!listed || req.get("media").isEmpty()) {
			return new JSONObject().put("error_code", "2002").put("error_msg", "单证不存在");
		}
		store.table("certUploads").add(new JSONObject().put("uploadBatch", req.get("uploadBatch")).put("pkValue", req.get("pkValue"))
				.put("certificateType", req.get("certificateType")).put("size", req.get("media")));
		return new JSONObject().put("resultCode", "1");
	}

	/** The end of the session: Y once every listed document has a photo in the batch. */
	private static Object confirmUpload(StubServer.Request req, Store store) throws Exception {
		JSONObject claim = ownClaim(store, req);
		JSONObject batch = store.first("certBatches", "uploadBatch", req.get("uploadBatch"));
		if (claim == null || batch == null || !batch.getString("reportId").equals(claim.getString("reportNo"))) {
			return new JSONObject().put("resultCode", "N").put("resultMsg", "上传批次不存在");
		}
		JSONArray certs = claim.optJSONArray("certs");
		for (int i = 0; certs != null && i < certs.length(); i++) {
			boolean uploaded = false;
			for (JSONObject upload : store.where("certUploads", "uploadBatch", req.get("uploadBatch"))) {
				uploaded |= upload.getString("pkValue").equals(certs.getJSONObject(i).getString("pkValue"));
			}
			if (!uploaded && !certs.getJSONObject(i).optBoolean("confirmed")) {
				return new JSONObject().put("resultCode", "N").put("resultMsg", "单证未全部上传");
			}
		}
		for (int i = 0; certs != null && i < certs.length(); i++) {
			certs.getJSONObject(i).put("confirmed", true);
		}
		return new JSONObject().put("resultCode", "Y");
	}

	/** A surveyor-requested photo (ClaimLossCertyUploadActivity: media, signature/timestamp/nonce/weappNo): media_id. */
	static Object mediaUpload(StubServer.Request req, Store store) throws Exception {
		if (req.get("media").isEmpty()) {
			return new JSONObject().put("errcode", "40001").put("errmsg", "照片为空");
		}
		String id = "MD" + store.newId();
		store.table("surveyMedia").add(new JSONObject().put("media_id", id).put("size", req.get("media")));
		return new JSONObject().put("media_id", id);
	}

	/** Payout bank card of a claim that asks for one (inputInsuredInfo Y): resultCode 1, else 0 with resultMsg. */
	private static Object insertPayInfo(StubServer.Request req, Store store) throws Exception {
		JSONObject claim = store.first("claims", "reportNo", req.get("reportId"));
		if (claim == null || !"Y".equals(claim.optString("inputInsuredInfo"))) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "该案件无需录入银行卡");
		}
		if (!req.get("clientBankAccount").matches("\\d{15,30}")) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "银行卡号必须为15~30位");
		}
		if (store.first("banks", "bankTypeCode", req.get("clientBankCode")) == null) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "请选择银行名称");
		}
		claim.put("bankAccount", req.get("clientBankAccount")).put("bankCode", req.get("clientBankCode"))
				.put("bankName", req.get("clientBankName")).put("inputInsuredInfo", "N");
		return new JSONObject().put("resultCode", "1").put("resultMsg", "银行卡信息已提交");
	}

	/** A card number's bank by its first six digits (clientBankCode carries the card number). */
	private static Object checkBank(StubServer.Request req, Store store) throws Exception {
		String card = req.get("clientBankCode");
		JSONObject bin = card.length() < 6 ? null : store.first("bankBins", "bin", card.substring(0, 6));
		if (bin == null) {
			return new JSONObject().put("resultCode", "N");
		}
		JSONObject bank = store.first("banks", "bankTypeCode", bin.optString("bankTypeCode"));
		return new JSONObject().put("resultCode", "Y").put("BANK_CARD_FLAG", bin.getString("cardFlag"))
				.put("BANK_CARD_DEPARTMENT_NAME", bank == null ? "" : bank.getString("bankTypeName"))
				.put("BANK_CODE", bank == null ? "" : bank.getString("bankTypeCode"));
	}

	private static JSONArray banks(Store store) {
		JSONArray list = new JSONArray();
		for (JSONObject bank : store.table("banks")) {
			list.put(bank);
		}
		return list;
	}

	/** The legacy claim list (MyLipeiActivity): the user's claims by plate under "cliamList", errors as error_msg. */
	private static Object legacyList(StubServer.Request req, Store store) throws Exception {
		JSONObject user = user(store, req.get("aopsID"));
		if (user == null) {
			return new JSONObject().put("error_msg", "请先登录");
		}
		JSONObject byCar = new JSONObject();
		for (JSONObject claim : store.where("claims", "userId", user.getString("userId"))) {
			if (!byCar.has(claim.getString("carNo"))) {
				byCar.put(claim.getString("carNo"), new JSONArray());
			}
			byCar.getJSONArray(claim.getString("carNo")).put(listRow(claim, user));
		}
		return new JSONObject().put("resultCode", "1").put("cliamList", byCar);
	}

	/**
	 * Claim outlets of a city. StoreNearActivity pages them (page, pageCount, GPS_X/GPS_Y) and reads
	 * "result" in camel case; ChamenShopActivity (searchName, cityCode) reads "serviceInfo" in lower case.
	 */
	private static Object outlets(StubServer.Request req, Store store) throws Exception {
		if (store.first("claimCities", "cityCode", req.get("cityCode")) == null) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "该城市暂无服务网点");
		}
		JSONArray found = new JSONArray();
		boolean paged = !req.get("page").isEmpty();
		for (JSONObject outlet : store.where("claimOutlets", "cityCode", req.get("cityCode"))) {
			if (paged) {
				found.put(new JSONObject().put("serviceName", outlet.getString("name")).put("detailAddress", outlet.getString("address"))
						.put("distance", distance(req, outlet)).put("longitude", outlet.getString("lng")).put("latitude", outlet.getString("lat"))
						.put("telephone", outlet.getString("tel")).put("url", "").put("serviceInfo", outlet.getString("info"))
						.put("serviceTime", outlet.getString("time")));
			} else {
				found.put(new JSONObject().put("serviceinfoid", outlet.getString("id")).put("servicename", outlet.getString("name"))
						.put("serviceinfo", outlet.getString("info")).put("servicetime", outlet.getString("time"))
						.put("servicetype", outlet.getString("type")).put("iswifi", outlet.getString("wifi"))
						.put("citycode", outlet.getString("cityCode")).put("provincecode", outlet.getString("provinceCode"))
						.put("areacode", outlet.getString("areaCode")).put("detailaddress", outlet.getString("address"))
						.put("telephone", outlet.getString("tel")).put("longitude", outlet.getString("lng")).put("latitude", outlet.getString("lat"))
						.put("datatype", "1").put("createdby", "system").put("updatedby", "system")
						.put("updateddate", new JSONObject().put("nanos", "0").put("serialVersionUID", "1")));
			}
		}
		if (!paged) {
			return new JSONObject().put("resultCode", "1").put("serviceInfo", found);
		}
		int page = Integer.parseInt(req.get("page"));
		int size = req.get("pageCount").isEmpty() ? 10 : Integer.parseInt(req.get("pageCount"));
		JSONArray rows = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < Math.min(found.length(), page * size); i++) {
			rows.put(found.get(i));
		}
		return new JSONObject().put("resultCode", "1").put("result", rows);
	}

	/** Metres from the caller's GPS_X/GPS_Y (longitude/latitude) to an outlet, "" without a position. */
	private static String distance(StubServer.Request req, JSONObject outlet) throws Exception {
		try {
			double lng = Double.parseDouble(req.get("GPS_X"));
			double lat = Double.parseDouble(req.get("GPS_Y"));
			double dx = (Double.parseDouble(outlet.getString("lng")) - lng) * 111320 * Math.cos(Math.toRadians(lat));
			double dy = (Double.parseDouble(outlet.getString("lat")) - lat) * 110540;
			return String.valueOf(Math.round(Math.sqrt(dx * dx + dy * dy)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** A rescue request: the user's car, up to three known type codes, an ID matching the owner, a position. */
	private static Object applyRelief(StubServer.Request req, Store store) throws Exception {
		JSONObject user = user(store, req.get("aopsId"));
		if (user == null) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "获取用户信息失败，请拨打4000000000申请救援");
		}
		if (store.first("cars", "carNo", req.get("carNo")) == null
				|| !store.first("cars", "carNo", req.get("carNo")).getString("userId").equals(user.getString("userId"))) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "请选择要救援的车辆");
		}
		String[] types = req.get("reliefTypeNo").split(",");
		if (req.get("reliefTypeNo").isEmpty() || types.length > 3) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "救援类型最多可以选3项");
		}
		for (String type : types) {
			if (store.first("reliefTypes", "code", type) == null) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "救援类型不存在");
			}
		}
		if (!req.get("certificate").equalsIgnoreCase(user.optString("idNo"))) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "身份证号与车主信息不符，请拨打4000000000申请救援");
		}
		if (req.get("longitude").isEmpty() || req.get("latitude").isEmpty()) {
			return new JSONObject().put("resultCode", "0").put("resultMsg", "定位失败，请拨打4000000000申请救援");
		}
		String id = "RL" + store.newId();
		store.table("reliefRequests").add(new JSONObject().put("reliefId", id).put("userId", user.getString("userId"))
				.put("carNo", req.get("carNo")).put("types", req.get("reliefTypeNo")).put("contactTel", req.get("contactTel"))
				.put("address", req.get("inDangerAddress")).put("longitude", req.get("longitude")).put("latitude", req.get("latitude")));
		return new JSONObject().put("resultCode", "1").put("resultStr", id);
	}

	/** Policies in force that a phone report may name: resultStr [{policy_id, car_mark}]. */
	private static Object insureList(StubServer.Request req, Store store) throws Exception {
		JSONObject user = user(store, req.get("aopsID"));
		if (user == null) {
			return new JSONObject().put("resultCode", "0").put("error_code", "1002").put("error_msg", "请先登录");
		}
		JSONArray list = new JSONArray();
		for (JSONObject policy : store.where("policies", "userId", user.getString("userId"))) {
			list.put(new JSONObject().put("policy_id", policy.getString("policyNo")).put("car_mark", policy.getString("carNo"))
					.put("type", policy.optString("type")).put("endDate", policy.optString("endDate")));
		}
		return new JSONObject().put("resultCode", "1").put("resultStr", list);
	}

	/** One-key phone report {policy_id, car_mark, report_mobile, longitude, latitude}: resultCode 1 files it, 0 refuses. */
	private static Object oneKeyReport(StubServer.Request req, Store store) throws Exception {
		JSONObject policy = store.first("policies", "policyNo", req.get("policy_id"));
		if (policy == null || !policy.getString("carNo").equals(req.get("car_mark")) || !req.get("report_mobile").matches("1\\d{10}")) {
			return new JSONObject().put("resultCode", "0");
		}
		store.table("phoneReports").add(new JSONObject().put("policyNo", req.get("policy_id")).put("carNo", req.get("car_mark"))
				.put("mobile", req.get("report_mobile")).put("longitude", req.get("longitude")).put("latitude", req.get("latitude")));
		return new JSONObject().put("resultCode", "1");
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("resultCode", "0");
	}

	private static JSONObject error(String code, String message) throws Exception {
		return new JSONObject().put("resultCode", code).put("resultMsg", message);
	}
}
