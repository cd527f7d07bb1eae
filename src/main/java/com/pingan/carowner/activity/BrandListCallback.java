package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 车价评估：取全部品牌与热门品牌（data.abbrModels、data.hotModels、modelImgPath），交给 {@link PAHaoCheCarBrandActivity#parseBrandJson}。
 */
public class BrandListCallback extends BaseRequest {

	private final PAHaoCheCarBrandActivity activity;

	public BrandListCallback(Context context, PAHaoCheCarBrandActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/haoche/getBrandList.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseBrandJson(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, "网络不可用");
	}
}
