package com.pingan.carowner.core;

import android.content.Context;

import com.loopj.android.http.HttpUtil;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 用户可用服务的开关（按位：2 为自助理赔可用），取自 getServiceSwitchStatus 并保存在本地；
 * 每次启动后、换用户后第一次读取时先向服务器取当前用户的开关，取不到时用该用户保存的值，没有则为 0。
 */
public class UserStatusManager {

	private static final String KEY_FLAGS = "user_status_flags";
	private static final String KEY_FLAGS_OWNER = "user_status_flags_owner";
	private static final int WAIT_MILLIS = 5000;
	private static final UserStatusManager INSTANCE = new UserStatusManager();

	/** 已取过开关的用户 (aopsID)，null 为尚未取过 */
	private String refreshedFor;

	public static UserStatusManager getInstance() {
		return INSTANCE;
	}

	public int getStatusFlags() {
		Context context = MainApplication.getContext();
		String aopsId = BitmapLoader.getAopsId();
		if (refreshedFor == null || !refreshedFor.equals(aopsId)) {
			refresh(context, aopsId);
			if ((refreshedFor == null || !refreshedFor.equals(aopsId))
					&& UserSession.getInt(context, KEY_FLAGS_OWNER, 0) != String.valueOf(aopsId).hashCode()) {
				return 0;
			}
		}
		return UserSession.getInt(context, KEY_FLAGS, 0);
	}

	/** 在后台线程取开关，最多等 WAIT_MILLIS；成功时保存 */
	private void refresh(final Context context, final String aopsId) {
		final String[] body = new String[1];
		Thread request = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					body[0] = HttpUtil.getInstance().executeHttpGet(context,
							Constants.URL_offer_switch + "?aopsID=" + URLEncoder.encode(aopsId, "UTF-8"));
				} catch (Exception e) {
					body[0] = null;
				}
			}
		});
		request.start();
		try {
			request.join(WAIT_MILLIS);
			JSONObject json = body[0] == null ? null : new JSONObject(body[0]);
			if (json != null && json.has("statusFlags")) {
				UserSession.saveInt(context, KEY_FLAGS, json.optInt("statusFlags"));
				UserSession.saveInt(context, KEY_FLAGS_OWNER, String.valueOf(aopsId).hashCode());
				refreshedFor = aopsId;
			}
		} catch (Exception e) {
			// 取不到时下次读取再取
		}
	}
}
