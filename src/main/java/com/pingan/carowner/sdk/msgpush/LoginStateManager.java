package com.pingan.carowner.sdk.msgpush;

import android.content.Context;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送的登录：以用户名 (cname，登录用户的 aopsID) 或设备号向推送服务器登录，取得长连接地址，
 * 登录成功时通知各监听者 (cname, url)。
 */
public class LoginStateManager {

	private static final String TAG = "LoginStateManager";

	/**
	 * 推送登录成功
	 */
	public interface LoginStateListener {
		void onLoginSuccess(String cname, String url);
	}

	private static final List<LoginStateListener> listeners = new ArrayList<LoginStateListener>();

	/** 推送登录 */
	public static String getLoginUrl(Context context) {
		return ActivityNavigator.getUrl(context) + "msgpush/login.json";
	}

	public static synchronized void addListener(LoginStateListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(LoginStateListener listener) {
		listeners.remove(listener);
	}

	public static void registerListener(LoginStateListener listener) {
		addListener(listener);
	}

	public static void unregisterListener(LoginStateListener listener) {
		removeListener(listener);
	}

	private static void notifySuccess(String cname, String url) {
		List<LoginStateListener> copy;
		synchronized (LoginStateManager.class) {
			copy = new ArrayList<LoginStateListener>(listeners);
		}
		for (LoginStateListener l : copy) {
			l.onLoginSuccess(cname, url);
		}
	}

	/** 登录用户登录推送 */
	public static void loginByCname(String cname, String deviceId) {
		login(cname, deviceId);
	}

	/** 未登录时以设备号登录推送 */
	public static void loginByDeviceId(String deviceId) {
		login(deviceId, deviceId);
	}

	private static void login(final String cname, String deviceId) {
		Context context = MainApplication.getContext();
		BaseRequest request = new BaseRequest(context) {
			@Override
			public String getUrl() {
				return getLoginUrl(context);
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				String url = json.optString("url");
				if (url.length() == 0) {
					LogUtil.w(TAG, "msgpush login refused: " + json);
					return;
				}
				notifySuccess(json.optString("cname", cname), url);
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtil.w(TAG, "msgpush login failed " + code + " " + message);
			}
		};
		request.getParams().put("cname", cname == null ? "" : cname);
		request.getParams().put("deviceId", deviceId == null ? "" : deviceId);
		RequestManager.getInstance().execute(context, request);
	}

	/** 已有长连接地址时直接以 cname 连接 */
	public static void connect(String cname, String url) {
		notifySuccess(cname, url);
	}

	/** 未登录：以设备号连接 */
	public static void connectWithUrl(String url) {
		notifySuccess(ActivityNavigator.getDeviceId(MainApplication.getContext()), url);
	}

	/**
	 * 登录状态变化后重新登录推送（登录用户用 aopsID，否则用设备号）
	 */
	public static void init() {
		Context context = MainApplication.getContext();
		String deviceId = ActivityNavigator.getDeviceId(context);
		context.startService(LocalMessageReaderService.createIntent(context,
				BitmapLoader.isLoggedIn() ? BitmapLoader.getCname() : "", deviceId));
	}
}
