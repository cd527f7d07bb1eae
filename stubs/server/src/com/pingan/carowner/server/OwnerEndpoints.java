/*
 * Stand-in server: endpoints of the car owner's own things (add car, my cars, delivery addresses,
 * invitation code, order changes). Rows: users, cars, policies, orders from data.json / data-cars.json;
 * data-owner.json adds vehicleRegistry (plates the traffic registry knows, with their owner's id
 * number), addresses and invitationCodes. The user is found from aopsID (AccountEndpoints.user).
 */
package com.pingan.carowner.server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OwnerEndpoints {

	static final int MAX_CARS = 3;
	static final int MAX_ADDRESSES = 5;
	static final int VERIFY_POINTS = 50;

	private OwnerEndpoints() {
	}

	static void register(StubServer server) {
		// 我的车辆 ?aopsID=: resultStr[] of the user's cars in the fields AddCarHelper.parseCar reads
		server.on("do/app/mycar/carList.json", OwnerEndpoints::carList);
		server.on("do/app/mycar/carListNoRefresh.json", OwnerEndpoints::carList);
		// 车牌校验: plate known as another user's car -> carValidate "106" (the owner's id is checked next)
		server.on("do/app/mycar/addCarValidate.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String carNo = req.get("carNo");
			// the older add-car form: the plate as 粤B-12345, with frameNo and engineNo (maybe empty)
			if (carNo.contains("-") && req.params.containsKey("frameNo")) {
				return checkedByOlderScreen(store, user, carNo.replace("-", ""), req);
			}
			if (carNo.contains("-")) {
				// the violation pages' form (plate as 粤B-12345), read as returnCode: 000 the user's own
				// car (complete its details), 003 another user's (verify), 002 in no account (add it)
				String plate = carNo.replace("-", "");
				boolean mine = false;
				for (JSONObject car : store.where("cars", "userId", user.getString("userId"))) {
					mine |= plate.equals(car.optString("carNo"));
				}
				return new JSONObject().put("returnCode", mine ? "000" : store.first("cars", "carNo", plate) != null ? "003" : "002");
			}
			JSONObject refused = refuseAdd(store, user, carNo);
			if (refused != null) {
				return refused;
			}
			JSONObject registered = store.first("vehicleRegistry", "carNo", carNo);
			boolean boundElsewhere = store.first("cars", "carNo", carNo) != null;
			return result("1", "").put("resultData", new JSONObject().put("carValidate", boundElsewhere ? "106" : "")
					.put("vehicleCode", registered == null ? "" : registered.optString("vehicleCode")));
		});
		// 添加车辆 {carNo, frameNo, engineNo[, ignoreVerify]}: the numbers must match the registry's
		server.on("do/app/mycar/addCarInfo.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String carNo = req.get("carNo");
			if (carNo.contains("-") || req.params.containsKey("carCertifiType")) {
				return addedByOlderScreen(store, user, carNo.replace("-", ""), req);
			}
			JSONObject refused = refuseAdd(store, user, carNo);
			if (refused != null) {
				return refused;
			}
			if (!req.get("frameNo").matches("[A-Z0-9]{17}") || req.get("engineNo").isEmpty()) {
				return result("100", "车架号或发动机号格式不正确");
			}
			JSONObject registered = carNo.isEmpty() ? null : store.first("vehicleRegistry", "carNo", carNo);
			if (registered != null && (!registered.optString("frameNo").equals(req.get("frameNo"))
					|| !registered.optString("engineNo").equalsIgnoreCase(req.get("engineNo")))) {
				return result("101", "车架号或发动机号与车牌号不符");
			}
			return added(store, user, carNo, req.get("frameNo"), req.get("engineNo"), "N");
		});
		// 车架号后五位验证 {carNo, lastFrameNo}; the older screen (activity/CarFrameVerifyActivity) sends
		// no carNo, so the car is the registry's one whose frame number ends with the digits, and
		// reads returnCode: 000 added, 001 list full, 002 already the user's, 003 another user's, 005 wrong digits
		server.on("do/app/mycar/validateByLastFrameNo.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String digits = req.get("lastFrameNo");
			JSONObject known = req.get("carNo").isEmpty() ? registeredByLastFrameNo(store, digits) : known(store, req.get("carNo"));
			if (known == null || digits.length() != 5 || !known.optString("frameNo").endsWith(digits)) {
				return result("0", "车架号后五位不正确").put("returnCode", "005");
			}
			String carNo = known.optString("carNo");
			JSONObject refused = refuseAdd(store, user, carNo);
			if (refused != null) {
				return refused.put("returnCode", store.where("cars", "userId", user.getString("userId")).size() >= MAX_CARS ? "001" : "002");
			}
			if (store.first("cars", "carNo", carNo) != null) {
				return result("0", "该车辆已被他人绑定").put("returnCode", "003");
			}
			return added(store, user, carNo, known.optString("frameNo"), known.optString("engineNo"), "N")
					.put("returnCode", "000").put("points", "0");
		});
		// 身份验证 {carNo, idCardLastNum, carValidate}: last 6 of the registered owner's id number;
		// the older screens (Register_CarVarify through DataDealUtils) read returnCode 000 verified, 001 wrong,
		// 003 binding refused, 005 list full
		server.on("do/app/mycar/validateIdentify.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			// the older add screen sends the plate as 粤B-88888
			String carNo = req.get("carNo").replace("-", "");
			JSONObject known = known(store, carNo);
			if (known == null || !idMatches(ownerId(store, known), req.get("idCardLastNum"))) {
				return result("0", "证件号码后6位不正确").put("returnCode", "001");
			}
			JSONObject refused = refuseAdd(store, user, carNo);
			if (refused != null) {
				// DataDealUtils: 005 the user's list is full, 003 binding refused (the car is his already)
				return refused.put("returnCode", store.where("cars", "userId", user.getString("userId")).size() >= MAX_CARS ? "005" : "003");
			}
			return added(store, user, carNo, known.optString("frameNo"), known.optString("engineNo"), "Y")
					.put("returnCode", "000").put("points", String.valueOf(VERIFY_POINTS));
		});
		// 已添加车辆的身份认证 {carID, idCardLastNum}: certifies the car and gives points
		server.on("do/app/mycar/refreshCarValidateIdentify.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			JSONObject car = ownCar(store, user, req.get("carID"));
			if (car == null) {
				return user == null ? AccountEndpoints.error(1003) : result("0", "车辆不存在");
			}
			JSONObject registered = store.first("vehicleRegistry", "carNo", car.optString("carNo"));
			String ownerId = registered != null ? registered.optString("ownerIdNo") : user.optString("idNo");
			if (!idMatches(ownerId, req.get("idCardLastNum"))) {
				return result("0", "证件号码后6位不正确");
			}
			car.put("certified", "Y");
			user.put("points", String.valueOf(user.optInt("points") + VERIFY_POINTS));
			return result("1", "").put("resultData", new JSONObject().put("points", String.valueOf(VERIFY_POINTS)));
		});
		// 修改车辆 {carID, carNo, frameNo, engineNo}: a certified car stays as it is
		server.on("do/app/mycar/updateCarInfo.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			JSONObject car = ownCar(store, user, req.get("carID"));
			if (car == null) {
				return user == null ? AccountEndpoints.error(1003) : result("0", "车辆不存在");
			}
			if ("Y".equals(car.optString("certified"))) {
				return result("0", "已认证车辆不能修改");
			}
			if (!req.get("frameNo").matches("[A-Z0-9]{17}") || req.get("engineNo").isEmpty()) {
				return result("100", "车架号或发动机号格式不正确");
			}
			car.put("frameNo", req.get("frameNo")).put("engineNo", req.get("engineNo"));
			return result("1", "");
		});
		server.on("do/app/mycar/deleteCarInfo.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			JSONObject car = ownCar(store, user, req.get("carID"));
			if (car == null) {
				return user == null ? AccountEndpoints.error(1003) : result("0", "车辆不存在");
			}
			store.table("cars").remove(car);
			return result("1", "");
		});
		// 异常申诉 {aopsID, represeType, backImage, faceImage}: both photos of the licence are needed
		server.on("do/register/addAbnormalClaim.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			if (req.get("backImage").isEmpty() || req.get("faceImage").isEmpty()) {
				return result("0", "请上传行驶证正副本照片");
			}
			store.table("appeals").add(new JSONObject().put("id", store.newId()).put("userId", user.getString("userId"))
					.put("carNo", req.get("carNo")).put("represeType", req.get("represeType")));
			return result("1", "");
		});
		// 保单车牌更正 {policyNo, carNo, oldCarNo}
		server.on("ebusiness/pa18AutoInquiryToApp/mobile/updateCarNo.do", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			JSONObject policy = store.first("policies", "policyNo", req.get("policyNo"));
			if (user == null || policy == null || !user.getString("userId").equals(policy.optString("userId"))) {
				return result("0", "保单不存在");
			}
			policy.put("carNo", req.get("carNo"));
			return result("1", "");
		});

		// 邀请码: the one the user bound, and binding one of another user's codes once
		server.on("do/app/invitation/getInvitation.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONObject own = store.first("invitationCodes", "userId", user.getString("userId"));
			return result("1", "").put("resultData", new JSONObject().put("invitationCode", user.optString("boundInvitationCode"))
					.put("myInvitationCode", own == null ? "" : own.optString("code")));
		});
		server.on("do/app/invitation/bindInvitation.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONObject code = store.first("invitationCodes", "code", req.get("invitationCode").toUpperCase());
			if (code == null) {
				return new JSONObject().put("resultCode", "2").put("resultMsg", "邀请码不存在");
			}
			if (code.optString("userId").equals(user.getString("userId"))) {
				return new JSONObject().put("resultCode", "3").put("resultMsg", "不能绑定自己的邀请码");
			}
			if (!user.optString("boundInvitationCode").isEmpty()) {
				return new JSONObject().put("resultCode", "4").put("resultMsg", "您已绑定过邀请码");
			}
			user.put("boundInvitationCode", code.getString("code"));
			return result("1", "").put("resultData", new JSONObject().put("invitationCode", code.getString("code")));
		});

		// 配送地址
		server.on("do/app/userother/searchAllAddress.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONArray list = new JSONArray();
			for (JSONObject row : store.where("addresses", "userId", user.getString("userId"))) {
				list.put(new JSONObject(row.toString()).put("aopsID", req.get("aopsID")));
			}
			return result("1", "").put("resultStr", list);
		});
		server.on("do/app/userother/addAddress.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			List<JSONObject> mine = store.where("addresses", "userId", user.getString("userId"));
			if (mine.size() >= MAX_ADDRESSES) {
				return result("0", "最多只能有5个配送地址");
			}
			JSONObject row = new JSONObject().put("addressID", store.newId()).put("userId", user.getString("userId"))
					.put("createDate", today()).put("orderID", "");
			fillAddress(row, req);
			store.table("addresses").add(row);
			if (mine.isEmpty() || "Y".equals(row.optString("defaultFlag"))) {
				makeDefault(store, row);
			}
			return result("1", "");
		});
		server.on("do/app/userother/updateAddress.json", (req, store) -> {
			JSONObject row = ownAddress(store, req);
			if (row == null) {
				return result("0", "地址不存在");
			}
			fillAddress(row, req);
			if ("Y".equals(row.optString("defaultFlag"))) {
				makeDefault(store, row);
			}
			return result("1", "");
		});
		server.on("do/app/userother/defaultAddress.json", (req, store) -> {
			JSONObject row = ownAddress(store, req);
			if (row == null) {
				return result("0", "地址不存在");
			}
			makeDefault(store, row);
			return result("1", "");
		});
		server.on("do/app/userother/deleteAddress.json", (req, store) -> {
			JSONObject row = ownAddress(store, req);
			if (row == null) {
				return result("0", "地址不存在");
			}
			store.table("addresses").remove(row);
			return result("1", "");
		});

		// 订单状态修改 {aopsID, orderId, orderStatus} (3 = deleted by the user)
		server.on("do/app/userother/orderModify.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			JSONObject order = store.first("orders", "orderId", req.get("orderId"));
			if (user == null || order == null || !user.getString("userId").equals(order.optString("userId"))) {
				return result("0", "订单不存在");
			}
			order.put("orderStatus", req.get("orderStatus"));
			if ("3".equals(req.get("orderStatus"))) {
				store.table("orders").remove(order);
			}
			return result("1", "");
		});
	}

	private static JSONObject carList(StubServer.Request req, Store store) throws Exception {
		JSONObject user = AccountEndpoints.user(store, req);
		if (user == null) {
			return AccountEndpoints.error(1003);
		}
		// a session ended by a logout (elsewhere) answers 10008, as the foreground check does
		if ("Y".equals(user.optString("loggedOut"))) {
			return AccountEndpoints.error(10008);
		}
		JSONArray list = new JSONArray();
		for (JSONObject car : store.where("cars", "userId", user.getString("userId"))) {
			list.put(new JSONObject().put("carNo", car.optString("carNo")).put("aopsID", user.getString("aopsId"))
					.put("carID", car.optString("carId")).put("frameNo", car.optString("frameNo"))
					.put("engineNo", car.optString("engineNo")).put("carOwnername", user.optString("name"))
					.put("firstRegisterDate", car.optString("registerDate")).put("mobilePhone", user.optString("mobile"))
					.put("cerBrandNo", car.optString("carModel")).put("needAuth", needAuth(car.optString("certified"))));
		}
		return result("1", "").put("resultStr", list);
	}

	private static JSONObject result(String code, String message) throws Exception {
		JSONObject json = new JSONObject().put("resultCode", code);
		return message.isEmpty() ? json : json.put("resultMessage", message).put("resultMsg", message);
	}

	/** Why the user can't add this plate (already in the list, or the list is full); null when he can. */
	private static JSONObject refuseAdd(Store store, JSONObject user, String carNo) throws Exception {
		List<JSONObject> mine = store.where("cars", "userId", user.getString("userId"));
		for (JSONObject car : mine) {
			if (!carNo.isEmpty() && carNo.equals(car.optString("carNo"))) {
				return result("0", "该车辆已在您的车辆列表中");
			}
		}
		return mine.size() >= MAX_CARS ? result("0", "最多只能添加" + MAX_CARS + "辆车") : null;
	}

	private static JSONObject added(Store store, JSONObject user, String carNo, String frameNo, String engineNo,
			String certified) throws Exception {
		JSONObject car = new JSONObject().put("carId", "C" + store.newId()).put("userId", user.getString("userId"))
				.put("carNo", carNo).put("frameNo", frameNo).put("engineNo", engineNo).put("certified", certified);
		store.table("cars").add(car);
		JSONObject info = new JSONObject().put("carNo", carNo).put("aopsID", user.getString("aopsId"))
				.put("carID", car.getString("carId")).put("frameNo", frameNo).put("engineNo", engineNo)
				.put("needAuth", needAuth(certified));
		return result("1", "").put("resultData", new JSONObject().put("carInfo", info));
	}

	/**
	 * addCarInfo as the older screens send it (activity/AddCarMsgActivity, activity/CarFrameVerifyActivity and
	 * DataDealUtils' "不做验证": the plate as 粤B-88888, or carCertifiType "3"); the numbers may be left for later.
	 * Read as resultCode 000 added (points a number), 001 list full, 002 already the user's, 003 another user's.
	 */
	private static JSONObject addedByOlderScreen(Store store, JSONObject user, String carNo, StubServer.Request req)
			throws Exception {
		List<JSONObject> mine = store.where("cars", "userId", user.getString("userId"));
		for (JSONObject car : mine) {
			if (!carNo.isEmpty() && carNo.equals(car.optString("carNo"))) {
				return result("002", "车辆已被自己绑定");
			}
		}
		if (mine.size() >= MAX_CARS) {
			return result("001", "用户添加车辆已达上线");
		}
		if (!carNo.isEmpty() && store.first("cars", "carNo", carNo) != null) {
			return result("003", "车辆已被他人绑定");
		}
		added(store, user, carNo, req.get("frameNo"), req.get("engineNo"), "N");
		return result("000", "").put("points", 0);
	}

	/**
	 * addCarValidate as the older add-car form sends it (activity/AboutCarActivity and AddCarMsgActivity through
	 * CarInfoAction.doAddCar, RegisterStep2): the plate as 粤B-88888 with frameNo and engineNo, both empty on the
	 * plate step. Read as returnCode (DataDealUtils.dealCarVerify): 002 already the user's, 013 list full,
	 * 003 another user's (the owner's id is checked next); on the plate step 010 with the registry's numbers
	 * (frame check), else 000 (the numbers' screen); with numbers 001 unlike the registry's (appeal), else 007 added.
	 */
	private static JSONObject checkedByOlderScreen(Store store, JSONObject user, String carNo, StubServer.Request req)
			throws Exception {
		List<JSONObject> mine = store.where("cars", "userId", user.getString("userId"));
		for (JSONObject car : mine) {
			if (carNo.equals(car.optString("carNo"))) {
				return new JSONObject().put("returnCode", "002");
			}
		}
		if (mine.size() >= MAX_CARS) {
			return new JSONObject().put("returnCode", "013");
		}
		if (store.first("cars", "carNo", carNo) != null) {
			return new JSONObject().put("returnCode", "003");
		}
		JSONObject registered = store.first("vehicleRegistry", "carNo", carNo);
		String frameNo = req.get("frameNo");
		if (frameNo.isEmpty()) {
			return registered == null ? new JSONObject().put("returnCode", "000") : new JSONObject().put("returnCode", "010")
					.put("frameNo", registered.optString("frameNo")).put("engineNo", registered.optString("engineNo"));
		}
		if (registered != null && (!registered.optString("frameNo").equals(frameNo)
				|| !registered.optString("engineNo").equalsIgnoreCase(req.get("engineNo")))) {
			return new JSONObject().put("returnCode", "001");
		}
		added(store, user, carNo, frameNo, req.get("engineNo"), "N");
		return new JSONObject().put("returnCode", "007").put("points", "0");
	}

	/** needAuth as the car screens test it: "1" while the owner is still to be verified. */
	private static String needAuth(String certified) {
		return "Y".equals(certified) ? "0" : "1";
	}

	/** The registry's car whose frame number ends with the five digits. */
	private static JSONObject registeredByLastFrameNo(Store store, String digits) {
		for (JSONObject row : store.table("vehicleRegistry")) {
			if (digits.length() == 5 && row.optString("frameNo").endsWith(digits)) {
				return row;
			}
		}
		return null;
	}

	/** A plate the registry knows, or another user's car. */
	private static JSONObject known(Store store, String carNo) {
		JSONObject row = store.first("vehicleRegistry", "carNo", carNo);
		return row != null ? row : store.first("cars", "carNo", carNo);
	}

	private static String ownerId(Store store, JSONObject known) {
		if (known.has("ownerIdNo")) {
			return known.optString("ownerIdNo");
		}
		JSONObject owner = store.first("users", "userId", known.optString("userId"));
		return owner == null ? "" : owner.optString("idNo");
	}

	private static boolean idMatches(String idNo, String lastSix) {
		return idNo.length() >= 6 && lastSix.length() == 6 && idNo.substring(idNo.length() - 6).equalsIgnoreCase(lastSix);
	}

	private static JSONObject ownCar(Store store, JSONObject user, String carId) {
		JSONObject car = store.first("cars", "carId", carId);
		return user == null || car == null || !user.optString("userId").equals(car.optString("userId")) ? null : car;
	}

	private static JSONObject ownAddress(Store store, StubServer.Request req) {
		JSONObject user = AccountEndpoints.user(store, req);
		JSONObject row = store.first("addresses", "addressID", req.get("addressID"));
		return user == null || row == null || !user.optString("userId").equals(row.optString("userId")) ? null : row;
	}

	private static void fillAddress(JSONObject row, StubServer.Request req) throws Exception {
		for (String key : new String[] { "contact", "contactNo", "provinceID", "cityID", "areaID", "addressName" }) {
			row.put(key, req.get(key));
		}
		row.put("defaultFlag", "Y".equals(req.get("defaultFlag")) ? "Y" : "N").put("updateDate", today());
	}

	private static void makeDefault(Store store, JSONObject row) throws Exception {
		for (JSONObject other : store.where("addresses", "userId", row.getString("userId"))) {
			other.put("defaultFlag", other == row ? "Y" : "N");
		}
	}

	private static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
	}
}
