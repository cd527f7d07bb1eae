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

import com.pingan.carowner.browser.deprecated.NewRmyWebviewActivity;
import com.pingan.carowner.oneacount.core.OneAccountErrorUtil;
import com.pingan.carowner.oneacount.ui.presenter.LoginDataManager;
import com.pingan.carowner.request.LoginInfoRequest;

import org.json.JSONObject;

/**
 * 一账通会话：登录用户回到前台时刷新一账通票据，并检查一账通留存的手机号是否与登录手机号一致
 * （不一致时置 AppConfig.mobileChanged，由主页面提示）；一账通网页登录回调后的登录。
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

	/**
	 * 用一账通登录回调的断言和签名登录：resultCode "00" 成功（保存登录结果），"01" 需确认手机号，
	 * "02" 需补充手机号，其他为错误号
	 */
	public void login(final NewRmyWebviewActivity.OneAccountLoginCallback callback, String assertion,
			String assertionSign, final Activity activity) {
		RequestManager.getInstance().sendRequest(activity, new LoginInfoRequest(activity, assertion, assertionSign) {
			@Override
			protected boolean isNeedShowDialog() {
				return true;
			}

			@Override
			public void getLoginInfoSuccess(String responseContent) {
				JSONObject json;
				try {
					json = new JSONObject(responseContent);
				} catch (Exception e) {
					callback.onException(-1);
					return;
				}
				String code = json.optString("resultCode");
				if ("00".equals(code)) {
					SdkSessionStore store = SdkSessionStore.getInstance(activity);
					store.setAccessTicket(json.optString("accessTicket"));
					store.setSsoTicket(json.optString("ssoTicket"));
					store.setSessionSecret(json.optString("sessionSecret"));
					store.setMamcId(json.optString("mamcId"));
					String aopsId = json.optString("aopsId");
					LoginDataManager.saveLogin(activity, aopsId, json.optString("access_token"),
							json.optString("userMobile"));
					callback.onLoginSuccess(json.optString("sessionId"), json.optString("userId"),
							json.optString("userMobile"), json.optString("loginType"), json.optString("channelCode"),
							json.optString("acquisitionNumber"), aopsId);
				} else if ("01".equals(code)) {
					callback.onPhoneNumNeedConfirm(json.optString("userId"), json.optString("userMobile"),
							json.optString("verifyFlag"), json.optString("seqNo"));
				} else if ("02".equals(code)) {
					callback.onPhoneNumNeedAdd(json.optString("userId"), json.optString("userMobile"),
							json.optString("seqNo"));
				} else {
					int errorNo = json.optInt("errorNo", -1);
					OneAccountErrorUtil.putErrorMessage(errorNo, json.optString("resultMsg"));
					callback.onException(errorNo);
				}
			}

			@Override
			public void onFaliled(com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo error) {
				super.onFaliled(error);
				callback.onException(-1);
			}
		});
	}
}
