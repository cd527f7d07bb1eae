package com.pingan.carowner.sdk.msgpush.config;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;

import org.json.JSONObject;

/**
 * 按城市从服务器取首页滚动公告的配置，存入 MsgPushConfig。
 */
public class MsgRollConfigManager {

	/** 滚动公告配置 */
	public static final String URL_ROLL_CONFIG = Constants.HOST + "do/app/msgpush/rollConfig.json";

	private static final MsgRollConfigManager INSTANCE = new MsgRollConfigManager();

	public static MsgRollConfigManager getInstance() {
		return INSTANCE;
	}

	public void update(String city) {
		BaseRequest request = new BaseRequest(MainApplication.getContext()) {
			@Override
			public String getUrl() {
				return URL_ROLL_CONFIG;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if ("1".equals(json.optString("resultCode"))) {
					MsgPushConfig.getInstance().update(json.optJSONObject("typeMap"), json.optJSONArray("staticItems"));
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtil.w("MsgRollConfigManager", "roll config failed " + code + " " + message);
			}
		};
		request.getParams().put("city", city == null ? "" : city);
		RequestManager.getInstance().execute(MainApplication.getContext(), request);
	}
}
