package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.autoclaim.entity.AccidentInfo;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载可自助报案的事故类型后显示报案列表。
 * 应答 {"resultCode":"0","accidents":[{key,description,send_req}]}，send_req 为 "0" 的类型不能直接提交。
 */
public class AccidentTypeCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/accidentTypes.json";

	private final ClaimAutoReportActivity activity;

	public AccidentTypeCallback(Context context, ClaimAutoReportActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (!"0".equals(json.optString("resultCode"))) {
			activity.showNetworkError();
			return;
		}
		activity.accidentList.clear();
		JSONArray accidents = json.optJSONArray("accidents");
		for (int i = 0; accidents != null && i < accidents.length(); i++) {
			JSONObject item = accidents.optJSONObject(i);
			AccidentInfo info = new AccidentInfo();
			info.setKey(item.optString("key"));
			info.setDescription(item.optString("description"));
			info.setSend_req(item.optString("send_req"));
			info.setIsChecked(i == activity.accidentIndex);
			activity.accidentList.add(info);
		}
		activity.showReportList();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.showNetworkError();
	}
}
