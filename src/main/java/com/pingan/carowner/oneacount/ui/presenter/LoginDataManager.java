package com.pingan.carowner.oneacount.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.pingan.carowner.util.Base64Tools;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;

/**
 * 短信验证码登录：取验证码（需要时先输入图形验证码）、用验证码登录、保存登录结果；
 * 也记着这次登录的来源和去向。结果通过 LoginView 交给当前页面。
 */
public class LoginDataManager {

	/** 图形验证码 */
	public static final String URL_CAPTCHA = Constants.HOST + "do/app/login/getCaptcha.json";

	private static final LoginDataManager INSTANCE = new LoginDataManager();

	private LoginView view;
	private String accessToken = "";
	private String to;
	private String loginFrom;
	private String linkurl;
	private String params;
	private String mobilePhone;

	public static LoginDataManager getInstance() {
		return INSTANCE;
	}

	public void registerView(LoginView view) {
		this.view = view;
	}

	public void setLoginInfo(String to, String loginFrom, String linkurl, String params) {
		this.to = to;
		this.loginFrom = loginFrom;
		this.linkurl = linkurl;
		this.params = params;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getTo() {
		return to;
	}

	public String getLoginFrom() {
		return loginFrom;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public String getParams() {
		return params;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	/** 当前的登录令牌（取验证码时服务器发给的） */
	public String getAccessToken() {
		return accessToken;
	}

	public void openUserAgreement() {
		if (view != null) {
			view.openAgreementPage();
		}
	}

	/**
	 * 取短信验证码 (getLoginDynamicCode)
	 */
	public void sendCode(Activity activity, String phone) {
		sendCode(activity, phone, null, null);
	}

	/**
	 * 带图形验证码取短信验证码
	 */
	public void sendCodeWithCaptcha(Activity activity, String phone, String captchaId, String captcha) {
		sendCode(activity, phone, captchaId, captcha);
	}

	private void sendCode(final Activity activity, String phone, String captchaId, String captcha) {
		final LoginView v = view;
		if (v != null) {
			v.showProgressDialog();
		}
		BaseRequest request = new BaseRequest(activity) {
			@Override
			public String getUrl() {
				return Constants.URL_GET_LOGIN_MSG_CODE;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (v == null) {
					return;
				}
				v.hideProgressDialog();
				String code = json.optString("resultCode");
				if ("2".equals(code)) {
					// 需要图形验证码
					v.showCaptchaDialog();
					refreshCaptcha(activity);
				} else if ("3".equals(code)) {
					v.showCaptchaError();
					v.clearCaptchaComposing();
					refreshCaptcha(activity);
				} else if ("0".equals(code) || json.has("error_code")) {
					v.showMessage(json.optString("resultMsg", "获取验证码失败"));
				} else {
					accessToken = json.optString("access_token");
					v.setCodeInputFocusable(true);
					v.startCountDown();
					v.onCodeSent();
					v.focusCodeInput();
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (v != null) {
					v.hideProgressDialog();
					v.showMessage("网络不给力，请稍后再试");
				}
			}
		};
		request.getParams().put("mobilePhone", phone);
		if (captchaId != null) {
			request.getParams().put("captchaId", captchaId);
			request.getParams().put("captcha", captcha);
		}
		RequestManager.getInstance().execute(activity, request);
	}

	/**
	 * 取新的图形验证码 {captchaId, image(Base64)}
	 */
	public void refreshCaptcha(Activity activity) {
		final LoginView v = view;
		RequestManager.getInstance().execute(activity, new BaseRequest(activity) {
			@Override
			public String getUrl() {
				return URL_CAPTCHA;
			}

			@Override
			public void onSuccess(JSONObject json) {
				Bitmap bitmap = Base64Tools.stringtoBitmap(json.optString("image"));
				if (v != null && bitmap != null) {
					v.onCaptchaLoaded(bitmap, json.optString("captchaId"));
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (v != null) {
					v.showMessage("图形验证码获取失败");
				}
			}
		});
	}

	/**
	 * 用短信验证码登录 (validateLoginDynamicCode)，成功后保存 aopsID、令牌和手机号
	 */
	public void login(final Activity activity, final String phone, String code) {
		final LoginView v = view;
		if (v != null) {
			v.showProgressDialog();
		}
		BaseRequest request = new BaseRequest(activity) {
			@Override
			public String getUrl() {
				return Constants.URL_LOGIN_MSGCODE;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (v != null) {
					v.hideProgressDialog();
				}
				String aopsId = json.optString("aopsID");
				if (aopsId.length() == 0 || json.has("error_code")) {
					if (v != null) {
						v.clearCodeComposing();
						v.showLoginFailed();
					}
					return;
				}
				saveLogin(activity, aopsId, json.optString("access_token"), phone);
				if (v != null) {
					v.onLoginSuccess(aopsId);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (v != null) {
					v.hideProgressDialog();
					v.showLoginFailed();
				}
			}
		};
		request.getParams().put("mobilePhone", phone);
		request.getParams().put("dynamicCode", code);
		request.getParams().put("access_token", accessToken);
		RequestManager.getInstance().execute(activity, request);
	}

	/**
	 * 保存登录结果
	 */
	public static void saveLogin(Context context, String aopsId, String token, String phone) {
		Preferences prefs = Preferences.getInstance(context.getApplicationContext());
		prefs.setUid(aopsId);
		prefs.setToken(token);
		prefs.setLogin(true);
		UserSession.getInstance(context).setMobile(phone);
		LoginUtil.initUser(context);
	}
}
