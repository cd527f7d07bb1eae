/*
 * Stand-in server: endpoints of the app's coupons and partner outlets (free service coupons, used
 * coupons, the service-ticket wallet, the outlets of a coupon's service, repair-shop cities and
 * nearby repair shops, a shop's detail) and the plain pages of the points mall and the activity centre (PORTAL_HOST,
 * URL_SHOPLINK). Rows: offers, serviceTickets, offerVendors, shopCities, promotions (data-offers.json),
 * repairShops (data.json, data-claims.json).
 */
package com.pingan.carowner.server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class OffersEndpoints {

	private OffersEndpoints() {
	}

	static void register(StubServer server) {
		// 积分商城 ?mobile=: a plain page for the user of that phone number
		server.on("score/scoreMall", (req, store) -> {
			JSONObject user = store.first("users", "mobile", req.get("mobile"));
			return page("积分商城", user == null ? "请先登录" : "欢迎您，" + user.optString("name"));
		});
		// 花积分: link parameters for the signed-in user, which the mall's dispatch page takes
		server.on("do/app/accountSetting/shopLinkParams.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			String params = "SL" + store.newId();
			store.table("shopLinks").add(new JSONObject().put("params", params).put("userId", user.optString("userId")));
			return new JSONObject().put("resultCode", params);
		});
		server.on("member/dispatch.do", (req, store) -> {
			JSONObject link = store.first("shopLinks", "params", req.get("params"));
			JSONObject user = link == null ? null : store.first("users", "userId", link.optString("userId"));
			return page("积分商城", user == null ? "链接已失效" : "欢迎您，" + user.optString("name"));
		});
		// 活动中心 and the fuel offer: the promotions of a city (table promotions) as a plain page; an entry of
		// the activity centre opens its detail through the page bridge (jstonative.loadPage)
		for (String path : new String[] {"activities/list", "activities/huodong"}) {
			server.on(path, (req, store) -> {
				StringBuilder items = new StringBuilder();
				for (JSONObject p : store.table("promotions")) {
					if (path.endsWith(p.optString("page")) && (req.get("city").isEmpty() || req.get("city").equals(p.optString("city")))) {
						String detail = "http://127.0.0.1:8765/activities/detail?title=" + URLEncoder.encode(p.optString("title"), "UTF-8");
						items.append(path.endsWith("list") ? "<p><a href=\"javascript:jstonative.loadPage('" + detail + "', '')\">"
								+ p.optString("title") + "</a></p>" : "<p>" + p.optString("title") + "</p>");
					}
				}
				return page("活动中心", items.length() == 0 ? "暂无活动" : items.toString());
			});
		}
		// ?title=: one promotion's page
		server.on("activities/detail", (req, store) -> {
			JSONObject p = store.first("promotions", "title", req.get("title"));
			return p == null ? page("活动详情", "活动已结束") : page(p.optString("title"), "<p>" + p.optString("city") + "</p>");
		});
		// the fuel offer's card page (AppConfig.CARD_URL) and its rules (Constants.discount_regula): the
		// promotions rows of that page as a plain page
		for (String[] card : new String[][] {{"ebusiness/upingan/activityCard.html", "activityCard", "活动内容"},
				{"roboil/activitiesRule.html", "activitiesRule", "活动细则"}}) {
			server.on(card[0], (req, store) -> {
				StringBuilder items = new StringBuilder();
				for (JSONObject p : store.where("promotions", "page", card[1])) {
					items.append("<p>").append(p.optString("title")).append("</p>");
				}
				return page(card[2], items.toString());
			});
		}
		// 免费服务券: the user's unused coupons, one entry per service with how many are left
		server.on("do/app/offer/getNotUseOfferList.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			Map<String, JSONObject> services = new LinkedHashMap<String, JSONObject>();
			for (JSONObject o : offers(store, user, "N")) {
				JSONObject s = services.get(o.optString("serviceItemId"));
				if (s == null) {
					s = new JSONObject().put("serviceItemId", o.optString("serviceItemId"))
							.put("serviceItemName", o.optString("serviceItemName")).put("equitiesTimes", "0");
					services.put(o.optString("serviceItemId"), s);
				}
				s.put("equitiesTimes", String.valueOf(Integer.parseInt(s.getString("equitiesTimes")) + 1));
			}
			return AccountEndpoints.ok().put("resultInfo", new JSONArray(services.values()).toString());
		});
		// the unused coupons of one service (serviceItemId), grouped by the car they belong to
		server.on("do/app/offer/getNotUseOfferInfo.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONObject byCar = new JSONObject();
			for (JSONObject o : offers(store, user, "N")) {
				if (o.optString("serviceItemId").equals(req.get("serviceItemId"))) {
					if (!byCar.has(o.optString("carNo"))) {
						byCar.put(o.optString("carNo"), new JSONArray());
					}
					byCar.getJSONArray(o.optString("carNo")).put(coupon(o).put("serviceEndTime", o.optString("serviceEndTime"))
							.put("servicePlanId", o.optString("servicePlanId")));
				}
			}
			return AccountEndpoints.ok().put("resultInfo", byCar.toString());
		});
		// 已使用: the user's used coupons with the day each was used
		server.on("do/app/offer/getUsedOfferInfo.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONArray used = new JSONArray();
			for (JSONObject o : offers(store, user, "Y")) {
				used.put(coupon(o).put("consumeDate", o.optString("consumeDate")).put("serviceItemName", o.optString("serviceItemName")));
			}
			return AccountEndpoints.ok().put("resultInfo", used.toString());
		});
		// 卡券包: the user's service tickets of a status (0 unused, 1 used or expired); their days in epoch milliseconds
		server.on("do/app/offer/getServiceTicketList.json", (req, store) -> {
			JSONObject user = AccountEndpoints.user(store, req);
			if (user == null) {
				return AccountEndpoints.error(1003);
			}
			JSONArray tickets = new JSONArray();
			for (JSONObject t : store.where("serviceTickets", "userId", user.optString("userId"))) {
				if (t.optString("status").equals(req.get("ticketStatus"))) {
					JSONObject ticket = new JSONObject(t.toString()).put("aopsid", user.optString("aopsId"));
					ticket.remove("userId");
					ticket.remove("status");
					for (String key : new String[] {"serviceStartTime", "serviceEndTime"}) {
						ticket.put(key, java.time.LocalDate.parse(t.optString(key)).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
					}
					tickets.put(ticket);
				}
			}
			return AccountEndpoints.ok().put("resultStr", tickets);
		});
		// the outlets that serve a coupon's plan and item (an empty planID: any plan of the item), or a
		// ticket's item (the ticket wallet sends the ticket's offerId and no user), nearest first, paged (pageIndex from 0)
		server.on("do/app/offer/getOfferVendorInfo.json", (req, store) -> {
			JSONObject ticket = req.get("offerId").isEmpty() ? null : store.first("serviceTickets", "offerId", req.get("offerId"));
			if (ticket == null && AccountEndpoints.user(store, req) == null) {
				return AccountEndpoints.error(1003);
			}
			double lng = ServicesEndpoints.parse(req.get("longitude")), lat = ServicesEndpoints.parse(req.get("latitude"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : store.table("offerVendors")) {
				boolean plan = req.get("planID").isEmpty() || v.optString("servicePlanId").equals(req.get("planID"));
				if (ticket != null ? v.optString("itemId").equals(ticket.optString("itemId")) : plan && v.optString("itemId").equals(req.get("ItemID"))) {
					JSONObject row = new JSONObject(v.toString());
					if (ticket != null) {
						row.put("vendorNetId", v.optString("vendorNetID")).put("offerID", ticket.optString("offerId"))
								.put("sourceFrom", ticket.optString("sourceFrom"));
					}
					row.put("distance", String.valueOf(Math.round(ServicesEndpoints.distance(lng, lat,
							ServicesEndpoints.parse(v.optString("longitude")), ServicesEndpoints.parse(v.optString("latitude"))))));
					rows.add(row);
				}
			}
			rows.sort((a, b) -> Double.compare(ServicesEndpoints.parse(a.optString("distance")), ServicesEndpoints.parse(b.optString("distance"))));
			int size = Math.max(1, (int) ServicesEndpoints.parse(req.get("pageSize")));
			int from = (int) ServicesEndpoints.parse(req.get("pageIndex")) * size;
			return AccountEndpoints.ok().put("resultStr", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
		});
		// the cities where partner repair shops are open
		server.on("do/app/repairShop/cityList.json", (req, store) -> {
			JSONArray cities = new JSONArray();
			for (JSONObject c : store.table("shopCities")) {
				cities.put(c);
			}
			return AccountEndpoints.ok().put("resultStr", cities);
		});
		// {cityCode, longitude, latitude, pageIndex (from 0), pageSize}: the city's repair shops, nearest first
		server.on("ebusiness/auto/ris/queryNearGarageList.do", (req, store) -> {
			if (req.get("cityCode").isEmpty()) {
				return new JSONObject().put("error_code", "1002").put("error_msg", "请求参数有误");
			}
			double lng = ServicesEndpoints.parse(req.get("longitude")), lat = ServicesEndpoints.parse(req.get("latitude"));
			List<JSONObject> rows = new ArrayList<JSONObject>(store.where("repairShops", "cityCode", req.get("cityCode")));
			rows.sort((a, b) -> Double.compare(
					ServicesEndpoints.distance(lng, lat, ServicesEndpoints.parse(a.optString("lng")), ServicesEndpoints.parse(a.optString("lat"))),
					ServicesEndpoints.distance(lng, lat, ServicesEndpoints.parse(b.optString("lng")), ServicesEndpoints.parse(b.optString("lat")))));
			int size = Math.max(1, (int) ServicesEndpoints.parse(req.get("pageSize")));
			int from = (int) ServicesEndpoints.parse(req.get("pageIndex")) * size;
			JSONArray garages = new JSONArray();
			for (JSONObject r : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
				garages.put(new JSONObject().put("garageCode", r.optString("id")).put("garageName", r.optString("name"))
						.put("garageAddress", r.optString("address")).put("lng", r.optString("lng")).put("lat", r.optString("lat"))
						.put("isVerified", r.optString("verified", "1")).put("serviceItems", r.optString("serviceItems", ""))
						.put("attachmentUrl", ""));
			}
			return new JSONObject().put("resultCode", "1").put("garageList", garages);
		});
		// {garageCode}: one repair shop in the fields the shop detail reads
		server.on("ebusiness/auto/ris/queryGarageDetail.do", (req, store) -> {
			JSONObject r = store.first("repairShops", "id", req.get("garageCode"));
			if (r == null) {
				return new JSONObject().put("error_code", "1002").put("error_msg", "修理厂不存在");
			}
			return new JSONObject().put("garageCode", r.optString("id")).put("garageName", r.optString("name"))
					.put("garageAddress", r.optString("address")).put("lng", r.optString("lng")).put("lat", r.optString("lat"))
					.put("isVerified", r.optString("verified", "1")).put("serviceItems", r.optString("serviceItems", ""))
					.put("servicMobile", r.optString("tel")).put("businessHours", r.optString("businessHours"))
					.put("facilities", r.optString("facilities")).put("basicInfo", r.optString("basicInfo"))
					.put("couponInfo", r.optString("couponInfo")).put("attachmentUrl", "");
		});
		// 附近维修店 (个人中心) {cityCode, longitude, latitude, page (from 1), pageCount}: the city's repair shops,
		// nearest first, in resultStr
		server.on("ebusiness/auto/ris/queryGarageList.do", (req, store) -> {
			double lng = ServicesEndpoints.parse(req.get("longitude")), lat = ServicesEndpoints.parse(req.get("latitude"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject r : store.where("repairShops", "cityCode", req.get("cityCode"))) {
				rows.add(new JSONObject().put("partnerName", r.optString("name")).put("repairFactoryAddress", r.optString("address"))
						.put("distance", String.valueOf(Math.round(ServicesEndpoints.distance(lng, lat,
								ServicesEndpoints.parse(r.optString("lng")), ServicesEndpoints.parse(r.optString("lat"))))))
						.put("longitude", r.optString("lng")).put("latitude", r.optString("lat")).put("telephone", r.optString("tel"))
						.put("serviceScope", r.optString("serviceItems", "")).put("repairCarType", r.optString("kind"))
						.put("listurl", "").put("detailurl", "").put("userCount", r.optString("usedNum")));
			}
			rows.sort((a, b) -> Double.compare(ServicesEndpoints.parse(a.optString("distance")), ServicesEndpoints.parse(b.optString("distance"))));
			int size = Math.max(1, (int) ServicesEndpoints.parse(req.get("pageCount")));
			int from = Math.max(0, (int) ServicesEndpoints.parse(req.get("page")) - 1) * size;
			return AccountEndpoints.ok().put("resultStr", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
		});
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>\n";
	}

	/** The user's coupons, used ("Y") or not ("N"). */
	private static List<JSONObject> offers(Store store, JSONObject user, String used) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : store.where("offers", "userId", user.optString("userId"))) {
			if (o.optString("used", "N").equals(used)) {
				out.add(o);
			}
		}
		return out;
	}

	/** A coupon's codes and value as both coupon lists read them. */
	private static JSONObject coupon(JSONObject o) throws Exception {
		return new JSONObject().put("carNo", o.optString("carNo")).put("consumeCode", o.optString("consumeCode"))
				.put("phoneConsumeCode", o.optString("phoneConsumeCode")).put("remark", o.optString("remark"))
				.put("serviceUnitPrice", o.optString("serviceUnitPrice"));
	}
}
