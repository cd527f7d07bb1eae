package com.pingan.carowner.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取救援类型（拖车、搭电、换胎……），列在救援类型页。
 */
public class ReliefTypeLoadCallback extends BaseRequest {

	private final ClaimCheckLossReliefTypeActivity activity;

	public ReliefTypeLoadCallback(ClaimCheckLossReliefTypeActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/relief/getReliefTypeList.json";
	}

	/** resultStr 为救援类型名称，顺序与救援类型编码一一对应 */
	@Override
	public void onSuccess(JSONObject json) {
		activity.hideLoading();
		JSONArray types = json.optJSONArray("resultStr");
		activity.reliefItems.clear();
		for (int i = 0; types != null && i < types.length(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put(String.valueOf(i), types.optString(i));
			activity.reliefItems.add(item);
		}
		activity.addReliefItems();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.hideLoading();
		BitmapLoader.showToast(activity, "网络不给力，请稍后再试");
	}
}
