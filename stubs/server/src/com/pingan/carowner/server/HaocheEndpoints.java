/*
 * Stand-in server: the used-car valuation (brands, series of a brand, trims of a series, the
 * cities and years a trim can be valued for, the quotation). Rows: haocheBrands, haocheSerials,
 * haocheTrims, haocheCities from data-haoche.json. The quotation is the new price less a share per
 * year of age and per 10,000 km, and less for a worse condition; the market's average is the quotation
 * in the average condition, its highest and lowest 10% above and below it.
 */
package com.pingan.carowner.server;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

final class HaocheEndpoints {

	private HaocheEndpoints() {
	}

	static void register(StubServer server) {
		// 品牌: data.abbrModels[{key: letter, value: [brand]}], data.hotModels[], modelImgPath the logos' prefix
		server.on("do/app/haoche/getBrandList.json", (req, store) -> {
			JSONObject byLetter = new JSONObject();
			JSONArray hot = new JSONArray();
			for (JSONObject brand : store.table("haocheBrands")) {
				JSONObject item = new JSONObject().put("id", brand.optInt("id")).put("name", brand.optString("name"))
						.put("logoUrl", brand.optString("logoUrl"));
				if (!byLetter.has(brand.optString("key"))) {
					byLetter.put(brand.optString("key"), new JSONArray());
				}
				byLetter.getJSONArray(brand.optString("key")).put(item);
				if ("Y".equals(brand.optString("hot"))) {
					hot.put(item);
				}
			}
			JSONArray abbr = new JSONArray();
			for (String letter : new java.util.TreeSet<String>(byLetter.keySet())) {
				abbr.put(new JSONObject().put("key", letter).put("value", byLetter.getJSONArray(letter)));
			}
			return ok().put("modelImgPath", "http://127.0.0.1:8765/haoche")
					.put("data", new JSONObject().put("abbrModels", abbr).put("hotModels", hot));
		});
		// 车系 {modelId: brand id}: data.makes[{id, name, carSerials[{id, name}]}]
		server.on("do/app/haoche/getSerialList.json", (req, store) -> {
			JSONArray makes = new JSONArray();
			JSONObject byMake = new JSONObject();
			for (JSONObject serial : store.where("haocheSerials", "brandId", req.get("modelId"))) {
				String makeId = serial.optString("makeId");
				if (!byMake.has(makeId)) {
					JSONObject make = new JSONObject().put("id", Integer.parseInt(makeId)).put("name", serial.optString("makeName"))
							.put("carSerials", new JSONArray());
					byMake.put(makeId, make);
					makes.put(make);
				}
				byMake.getJSONObject(makeId).getJSONArray("carSerials")
						.put(new JSONObject().put("id", serial.optInt("id")).put("name", serial.optString("name")));
			}
			return ok().put("data", new JSONObject().put("makes", makes));
		});
		// 车型 {serialId}: data.trims[{id, trimName, year}]
		server.on("do/app/haoche/getTrimList.json", (req, store) -> {
			JSONArray trims = new JSONArray();
			for (JSONObject trim : store.where("haocheTrims", "serialId", req.get("serialId"))) {
				trims.put(new JSONObject().put("id", trim.optString("id")).put("trimName", trim.optString("trimName"))
						.put("year", trim.optString("year")));
			}
			return ok().put("data", new JSONObject().put("trims", trims));
		});
		// 估价条件 {trimId}: data.cityList[{key, value}], data.yearList[{trimId, scnf: model year, rsnf: a year it can be bought in}]
		server.on("do/app/haoche/getQuoteCondition.json", (req, store) -> {
			JSONObject trim = store.first("haocheTrims", "id", req.get("trimId"));
			if (trim == null) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "车型不存在");
			}
			JSONArray cities = new JSONArray();
			for (JSONObject city : store.table("haocheCities")) {
				cities.put(new JSONObject().put("key", city.optString("key")).put("value", city.optString("value")));
			}
			JSONArray years = new JSONArray();
			int thisYear = Calendar.getInstance().get(Calendar.YEAR);
			for (int year = trim.optInt("year") - 1; year <= thisYear; year++) {
				years.put(new JSONObject().put("trimId", trim.optString("id")).put("scnf", trim.optString("year"))
						.put("rsnf", String.valueOf(year)));
			}
			return ok().put("data", new JSONObject().put("cityList", cities).put("yearList", years));
		});
		// 估价 {trimId, mileage (10,000 km), condition 1 good .. 3 poor, cityKey, buyYear}
		server.on("do/app/haoche/getQuotation.json", (req, store) -> {
			JSONObject trim = store.first("haocheTrims", "id", req.get("trimId"));
			if (trim == null || store.first("haocheCities", "key", req.get("cityKey")) == null) {
				return new JSONObject().put("resultCode", "0").put("resultMsg", "无法估价");
			}
			int from = req.get("buyYear").matches("\\d{4}") ? Integer.parseInt(req.get("buyYear")) : trim.optInt("year");
			int age = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - from);
			double mileage = req.get("mileage").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(req.get("mileage")) : 0;
			// the detail page's conditions: 0 优, 1 好, 2 一般
			int condition = req.get("condition").matches("[012]") ? Integer.parseInt(req.get("condition")) : 1;
			long price = quote(trim, age, mileage, condition);
			// the market for this trim, age and mileage: the average condition, and 10% about it
			long average = quote(trim, age, mileage, 1);
			return ok().put("data", new JSONObject().put("price", price).put("newPrice", trim.optString("price"))
					.put("averagePrice", average).put("maxPrice", Math.round(average * 1.1 / 100) * 100)
					.put("minPrice", Math.round(average * 0.9 / 100) * 100));
		});
	}

	private static long quote(JSONObject trim, int age, double mileage, int condition) {
		double share = Math.max(0.1, 1 - 0.1 * age - 0.01 * mileage - 0.05 * condition);
		return Math.round(trim.optDouble("price") * share / 100) * 100;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("resultCode", "1");
	}
}
