package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

/**
 * 查询修理厂，type 指明查哪一种(recommend 推荐、common 普通、other 其他、search 搜索)。
 * 应答 {"resultCode":"0","garages":[{name,address,gpsx,gpsy,code}]}。
 */
abstract class GarageRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/garages.json";

	GarageRequest(Context context, String type) {
		super(context);
		getParams().put("type", type);
	}

	/** 按位置与关键字查询第 page 页 */
	GarageRequest(Context context, String type, String cityCode, String longitude, String latitude, String page, String pageSize, String keyword) {
		this(context, type);
		putLocation(cityCode, longitude, latitude);
		getParams().put("page", page);
		getParams().put("page_size", pageSize);
		getParams().put("keyword", keyword == null ? "" : keyword);
	}

	final void putLocation(String cityCode, String longitude, String latitude) {
		getParams().put("city_code", cityCode == null ? "" : cityCode);
		getParams().put("longitude", longitude == null ? "" : longitude);
		getParams().put("latitude", latitude == null ? "" : latitude);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}
}
