package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 车价评估：取一个品牌的车系（data.makes[].carSerials[]），交给 {@link PAHaoCheCarSerialsActivity#parseSerialJson}。
 */
public class SerialListCallback extends BaseRequest {

	private final PAHaoCheCarSerialsActivity activity;

	public SerialListCallback(Context context, PAHaoCheCarSerialsActivity activity, String modelId) {
		super(context);
		this.activity = activity;
		getParams().put("modelId", modelId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/haoche/getSerialList.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseSerialJson(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, "网络不可用");
	}
}
