package com.pingan.carowner.oneacount.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.session.SdkSessionStore;

import org.json.JSONObject;

/**
 * 一账通会话：登录用户回到前台时刷新一账通票据，并检查一账通留存的手机号是否与登录手机号一致
 * （不一致时置 AppConfig.mobileChanged，由主页面提示）。
 */
public class OneAccountManager {

	/** 刷新一账通会话 */
	public static final String URL_REFRESH = Constants.HOST + "do/app/oneaccount/refreshSession.json";

	private static final OneAccountManager INSTANCE = new OneAccountManager();

	public static OneAccountManager getInstance() {
		return INSTANCE;
	}

	public void refresh(final Activity activity) {
		final SdkSessionStore store = SdkSessionStore.getInstance(activity);
		if (!BitmapLoader.isLoggedIn() || TextUtils.isEmpty(store.getSsoTicket())) {
			return;
		}
		BaseRequest request = new BaseRequest(activity) {
			@Override
			public String getUrl() {
				return URL_REFRESH;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (!"00".equals(json.optString("resultCode"))) {
					return;
				}
				String ticket = json.optString("ssoTicket");
				if (ticket.length() > 0) {
					store.setSsoTicket(ticket);
				}
				String accountMobile = json.optString("mobile");
				if (accountMobile.length() > 0) {
					store.setAccountMobile(accountMobile);
					String mobile = UserSession.getInstance(activity).getMobile();
					if (mobile.length() > 0 && !mobile.equals(accountMobile)) {
						AppConfig.mobileChanged = true;
					}
				}
			}

			@Override
			public void onFailure(int code, String message) {
				LogUtil.w("OneAccountManager", "refresh failed " + code + " " + message);
			}
		};
		request.getParams().put("aopsID", BitmapLoader.getAopsId());
		request.getParams().put("ssoTicket", store.getSsoTicket());
		RequestManager.getInstance().execute(activity, request);
	}
}
