package com.pingan.carowner.core;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 用户可用服务的开关（按位：2 为自助理赔可用），取自 getServiceSwitchStatus 并保存在本地；
 * 每次启动后第一次读取时向服务器刷新。
 */
public class UserStatusManager {

	private static final String KEY_FLAGS = "user_status_flags";
	private static final UserStatusManager INSTANCE = new UserStatusManager();

	private boolean refreshed;

	public static UserStatusManager getInstance() {
		return INSTANCE;
	}

	public int getStatusFlags() {
		Context context = MainApplication.getContext();
		if (!refreshed) {
			refresh(context);
		}
		return UserSession.getInt(context, KEY_FLAGS, 0);
	}

	public void refresh(final Context context) {
		refreshed = true;
		BaseRequest request = new BaseRequest(context) {
			@Override
			public String getUrl() {
				return Constants.URL_offer_switch;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (json.has("statusFlags")) {
					UserSession.saveInt(context, KEY_FLAGS, json.optInt("statusFlags"));
				}
			}

			@Override
			public void onFailure(int code, String message) {
				refreshed = false;
			}
		};
		request.getParams().put("aopsID", BitmapLoader.getAopsId());
		RequestManager.getInstance().execute(context, request);
	}
}
