package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 首页启动时取服务器下发的各页面地址，按名字存入偏好设置。
 */
public class AppRequestUrlCallback extends BaseRequest {

	private final MainActivity activity;

	public AppRequestUrlCallback(Context context, MainActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/common/getAppRequestUrl.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		// resultStr 为页面名到地址的对照，按名字存入偏好设置供各页面读取
		JSONObject urls = json.optJSONObject("resultStr");
		if (urls == null) {
			return;
		}
		Iterator<String> keys = urls.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			UserSession.putString(context, key, urls.optString(key));
		}
	}
}
