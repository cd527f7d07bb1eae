package com.pingan.carowner.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;

import org.json.JSONObject;

/**
 * 头条资讯的访问令牌：未过期时直接用保存的令牌，否则向服务器重新申请并保存。
 */
public class TokenChecker {

	/** 申请资讯访问令牌 */
	public static final String URL_NEWS_TOKEN = Constants.HOST + "do/app/news/getAccessToken.json";

	private static final String PREFS = "headline_token";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES = "expires";

	private static TokenChecker instance;

	/**
	 * 令牌结果
	 */
	public interface TokenCallback {
		/** expires 为过期时刻（毫秒） */
		void onAccessTokenReceived(String token, long expires);

		void onFailed();
	}

	public static synchronized TokenChecker getInstance() {
		if (instance == null) {
			instance = new TokenChecker();
		}
		return instance;
	}

	public void checkToken(Context context, final TokenCallback callback) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, "");
		long expires = prefs.getLong(KEY_EXPIRES, 0);
		if (token.length() > 0 && expires > System.currentTimeMillis()) {
			callback.onAccessTokenReceived(token, expires);
			return;
		}
		RequestManager.getInstance().execute(context, new BaseRequest(context) {
			@Override
			public String getUrl() {
				return URL_NEWS_TOKEN;
			}

			@Override
			public void onSuccess(JSONObject json) {
				String newToken = json.optString("access_token");
				if (newToken.length() == 0) {
					callback.onFailed();
					return;
				}
				// expires_in 为有效秒数
				long newExpires = System.currentTimeMillis() + json.optLong("expires_in", 0) * 1000;
				prefs.edit().putString(KEY_TOKEN, newToken).putLong(KEY_EXPIRES, newExpires).commit();
				callback.onAccessTokenReceived(newToken, newExpires);
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtil.w("TokenChecker", "get token failed " + code + " " + message);
				callback.onFailed();
			}
		});
	}
}
