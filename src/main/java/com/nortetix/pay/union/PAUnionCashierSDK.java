/*
 * Acts as the native side of a hybrid cashier page. It holds the order, protocol, bank list, pay
 * tool, signature and pre-operation strings passed at construction and hands them back to page
 * script through getters. Payment outcomes go to a PAUnionCashierCallback, after which the host
 * activity is ended. It also keeps WebView cookies, storing each cookie URL in app-scoped local
 * storage so the next instance can expire them on construction, and saves tokens encrypted in
 * shared preferences. On the UI thread it drives loading indicators, dialogs, toasts and a popup
 * WebView. mLoadingList, mPaLoading and mLoadingRunnable form one loading queue stepped by
 * mHandler, so the handler must be non-null before loading, showLoading or wait run.
 */
package com.nortetix.pay.union;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe.bridge.PafLocalStorage;
import com.valvabex.hybridframe_support.ManifestController;
import com.jallelia.sdk.common.model.PADialogInfo;
import com.jallelia.sdk.common.model.PALoadingInfo;
import com.jallelia.sdk.common.utils.PACrypto;
import com.jallelia.sdk.common.utils.PADeviceInfoUtil;
import com.jallelia.sdk.common.utils.PASession;
import com.jallelia.sdk.common.utils.PAUDIDUtil;
import com.jallelia.sdk.common.utils.PAUtils;
import com.jallelia.sdk.common.widget.PALoading;
import com.garnonia.zhifu.wallet.activity.db.sqlite3sec;
import com.nortetix.pay.union.utils.PAResource;
import com.nortetix.pay.union.widget.PADialog;
import com.nortetix.pay.union.widget.PAWebViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAUnionCashierSDK {

	/**
	 * Values accepted as the func argument of loading(): show one message, show a timed batch read
	 * from JSON, or hide the indicator.
	 */
	public static final String SHOW_LOADING = "show";
	public static final String SHOW_BATCH_LOADING = "batch_show";
	public static final String HIDE_LOADING = "hide";

	/**
	 * notification() checks only success and fail; any other PADialogInfo.function value, these
	 * others included, falls through to a PADialog.
	 */
	public static final String SHOW_DIALOG = "dialog";
	public static final String SHOW_CONFIRM = "confirm";
	public static final String SHOW_FAIL = "fail";
	public static final String SHOW_SUCCESS = "success";
	public static final String SHOW_ALERT = "alert";
	/**
	 * The refresh token goes under KEY_TOKEN in a preferences file named SP_TOKEN_NAME, apart from
	 * the "paf" file used by saveToken and getToken.
	 */
	public static final String KEY_TOKEN = "key_refresh_token";
	public static final String SP_TOKEN_NAME = "sp_token_name";

	/**
	 * cookies过期时间后缀
	 */
	private static final String COOKIE_EXPIRE_TAIL = ";expires=Thu, 1 Jan 1970 0:0:0 UTC;";
	private String mProtocol;
	private String mOrderInfo;
	private String mBankList;
	private String mPayTools;
	private String mSignature;

	private Map<String, String> extInfo;
	private String mBusinessCode;
	private ManifestController.HybridAppInfo mApp;
	PafLocalStorage mPafLocalStorage;
	/**
	 * Static, so it is shared by all instances; each constructor sets it back to null.
	 */
	public static String COOKIE = null;

	/**
	 * URLs (domain plus path) for which setCookie stored a cookie in this instance; cleanCookie
	 * expires only these, while initCookie walks the list persisted by earlier instances.
	 */
	private ArrayList<String> cookieUrls = new ArrayList<String>();

	private String mPreOperationJson;

	/**
	 * The "paf" file, which also holds the "uuid" entry that getUUID creates; the encrypted token
	 * is stored here under TOKEN.
	 */
	private SharedPreferences mPreferences;
	private PACrypto mCrypto;

	public PAUnionCashierSDK(Context context, Handler handler, String orderInfo, String businessCode,
			String protocol, String payTools, String bankList, String signature,
			ManifestController.HybridAppInfo app, Map<String, String> extInfo,
			PAUnionCashier.PAUnionCashierCallback callback, String preOperationJson) {

		COOKIE = null;
		mApp = app;
		mOrderInfo = orderInfo;
		mBusinessCode = businessCode;
		mProtocol = protocol;
		mPayTools = payTools;
		mBankList = bankList;
		mSignature = signature;
		mPreOperationJson = preOperationJson;
		this.extInfo = extInfo; // 扩展信息
		mPreferences = context.getSharedPreferences("paf", Context.MODE_PRIVATE);
		mCrypto = new PACrypto();
		mHandler = handler;
		mPASuccessCallback = callback;
		// Local storage is keyed by the hybrid app id and must exist before initCookie, which
		// reads the persisted cookie URL list from it.
		mPafLocalStorage = PafLocalStorage.getInstance(mApp.getAppId(), context);

		// Expires cookies left by a previous instance, so each cashier session starts without
		// them.
		initCookie();

	}

	/**
	 * The reference is nulled only when the indicator was showing, so the next showLoading builds
	 * a fresh PALoading; a hidden one is kept and reused.
	 */
	final void dismissLoading() {
		if (mPaLoading != null && mPaLoading.isShowing()) {
			mPaLoading.dismiss();
			mPaLoading = null;
		}
	}

	/**
	 * Runs script only when the host is a LightCordovaActivity and js is non-empty; otherwise the
	 * script is dropped, which is what happens to wait()'s callback on other hosts.
	 */
	final void executeJs(String js, Activity activity) {
		Log.d(getClass().getName(), "executeJs");
		Log.d(getClass().getName(), "js is right" + !TextUtils.isEmpty(js));
		Log.d(getClass().getName(), "isLightCordovaActivity" + (activity instanceof LightCordovaActivity));
		if (!TextUtils.isEmpty(js) && activity instanceof LightCordovaActivity) {
			((LightCordovaActivity) activity).execJSNow(js);
		}
	}

	/**
	 * True only for a URL with the forget-password success prefix whose "code" query parameter
	 * equals "00".
	 */
	private boolean forgetPayPwdSuccess(String url) {
		if (!url.startsWith("ewap://1qianbao/forgetPayPassword/success"))
			return false;
		String code = Uri.parse(url).getQueryParameter("code");
		return code.equals("00");
	}

	/**
	 * Falls back to "version_unknown" when the package lookup throws.
	 */
	private String getAppVersion(Activity activity) {
		String version = "version_unknown";
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * For each URL saved by saveCookieUrls, every "name=value" part of its cookie string is set
	 * again with an expiry already past, which makes CookieManager delete it. For example, "a=1;
	 * b=2" on URL u leads to two setCookie calls, "a=1" plus the tail and " b=2" plus the tail.
	 */
	private void initCookie() {
		String cookies = mPafLocalStorage.getItem("cookies");
		if (!TextUtils.isEmpty(cookies)) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			try {
				// A malformed stored list jumps to the catch and ends the loop, but the sync below
				// still runs.
				JSONArray cookieurls = new JSONArray(cookies);
				for (int i = 0; i < cookieurls.length(); i++) {
					String key = cookieurls.getString(i);
					String cookieStr = cookieManager.getCookie(key);

					Log.i("cookie", "clean cookie, key : " + key);
					if (!TextUtils.isEmpty(cookieStr)) {
						for (String cookie : cookieStr.split(";")) {
							cookieManager.setCookie(key, cookie + COOKIE_EXPIRE_TAIL);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Flushes the expired cookies to persistent storage.
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Fires a document event back to the page; openWebView's client calls this when a URL matches
	 * failUrl, and openWebview_success when one matches successUrl.
	 */
	final void openWebview_failUrl(PafHybridframeActivity activity) {
		activity.sendJsRealtime("javascript:cordova.fireDocumentEvent('openWebview_fail');");
	}

	final void openWebview_success(PafHybridframeActivity activity) {
		activity.sendJsRealtime("javascript:cordova.fireDocumentEvent('openWebview_success');");
	}

	/**
	 * Overwrites the stored list with this instance's list only, so URLs saved by earlier
	 * instances and not set again here drop out of storage.
	 */
	private void saveCookieUrls() {
		JSONArray array = new JSONArray();
		for (String url : cookieUrls) {
			array.put(url);
		}
		mPafLocalStorage.setItem("cookies", array.toString());
	}

	/**
	 * Reuses the current PALoading if there is one. The messages come from mLoadingList, which
	 * mLoadingRunnable pops. Dismissing the dialog removes pending runnable posts, so the queue
	 * stops advancing.
	 */
	final void showLoading(final Activity activity, ArrayList<PALoadingInfo> loadingInfos) {
		if (mPaLoading == null) {
			mPaLoading = new PALoading(activity);
		}

		mPaLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoadingRunnable);
				}
			}
		});

		// A zero delay runs the first step on the handler's next loop instead of inside this call.
		mHandler.postDelayed(mLoadingRunnable, 0);

	}

	/**
	 * 保存启动参数，供文件错误处理使用
	 */
	public void addStartParams(StartParams params) {
		// Kept for onError, which passes it to FileErrorHandler; every result method clears it
		// again.
		mParams = params;
	}

	/**
	 * Also clears PASession.session. Only this instance's URLs are expired, and the persisted list
	 * is left untouched, so the next instance's initCookie walks those URLs again.
	 */
	public void cleanCookie() {
		PASession.session = null;
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (String key : cookieUrls) {

			String cookieStr = cookieManager.getCookie(key);
			Log.i("cookie", "clean cookie, key : " + key);

			try {
				// A URL with no cookies gives a null string here; the split then throws and the
				// catch moves on to the next URL.
				for (String cookie : cookieStr.split(";")) {
					cookieManager.setCookie(key, cookie + COOKIE_EXPIRE_TAIL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 关闭
	 * 
	 * @param activity
	 * @param msg
	 */
	public String close(final Activity activity, final String msg) {
		// The callback is told of the cancel once and then set to null, so a second close only
		// ends the activity.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mPASuccessCallback != null) {
					mPASuccessCallback.onCanceled(msg);
				}
				mPASuccessCallback = null;
				if (activity instanceof LightCordovaActivity) {
					((LightCordovaActivity) activity).endActivity(false);
				}
			}
		});
		return null;
	}

	/**
	 * Returns "" unless all four inputs are non-empty. A literal "null" passes that check and is
	 * then turned into "" before encryption. For example, name "null" with the other three fields
	 * filled encrypts with an empty name. Any exception from the encryption also yields "".
	 */
	public String encry(String name, String idCard, String bankNo, String mobile) {
		String report = "";
		try {
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(bankNo)
					&& !TextUtils.isEmpty(mobile)) {
				name = name.equals("null") ? "" : name;
				idCard = idCard.equals("null") ? "" : idCard;
				bankNo = bankNo.equals("null") ? "" : bankNo;
				mobile = mobile.equals("null") ? "" : mobile;
				report = sqlite3sec.Encry(idCard, name, bankNo, mobile);
			}
		} catch (Exception e) {
			report = "";
		}
		return report;
	}

	/**
	 * 返回框架版本、SDK id、应用版本、SDK版本和设备id组成的JSON
	 */
	public String getAppInfo(Activity activity) {
		// If a put throws, the catch leaves the fields added so far, and that partial object is
		// returned.
		JSONObject jsobj = new JSONObject();
		try {

			jsobj.put("fwVer", 20150630L);
			jsobj.put("ppAppId", PAUnionCashier.getSDKId(activity));
			jsobj.put("appVer", getAppVersion(activity));
			jsobj.put("sdkVer", mApp.getVersionsNow());
			jsobj.put("deviceId", PAUDIDUtil.uuid(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsobj.toString();
	}

	public String getBankList() {
		return mBankList;
	}

	public String getDeviceInfo(Context appcontext) {
		return PADeviceInfoUtil.getDataCollectionInfo(appcontext);
	}

	public String getExtInfo() {
		// A null map gives "" rather than "{}".
		return extInfo == null ? "" : new JSONObject(extInfo).toString();
	}

	public String getOrder() {
		return mOrderInfo;
	}

	public String getPaBusinessCode() {
		return mBusinessCode;
	}

	public String getPackageName(Activity activity) {
		return activity.getPackageName();
	}

	public String getPayToolList() {
		return mPayTools;
	}

	public String getPreOrderInfo() {
		return mPreOperationJson;
	}

	public String getProtocolInfo() {
		return mProtocol;
	}

	/**
	 * 获取SESSION
	 *
	 */
	public String getSession() {
		PAUtils.e("PASession:" + PASession.session);
		return PASession.session;
	}

	public String getSignature() {
		return mSignature;
	}

	/**
	 * 获取存储Token
	 */
	@SuppressLint("NewApi")
	public String getToken(Activity acitivity) {
		// The stored value is Base64 of the ciphertext, decrypted with the key from getUUID; no
		// stored value gives "".
		String encrypToken = mPreferences.getString(TOKEN, "");
		PAUtils.e("getToken token:" + encrypToken);
		return TextUtils.isEmpty(encrypToken) ? "" : mCrypto.decrypt(Base64.decode(encrypToken.getBytes(),
				Base64.DEFAULT), getUUID(acitivity));
	}

	/**
	 * 获取UUID
	 */
	@SuppressLint("NewApi")
	public String getUUID(Activity activity) {
		// Creates a random UUID on first use and commits it synchronously, so saveToken and
		// getToken share the same key from then on.
		SharedPreferences preferences = activity.getSharedPreferences("paf", Context.MODE_PRIVATE);
		String result = preferences.getString("uuid", "");
		if (TextUtils.isEmpty(result)) {
			result = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", result).commit();
		}
		PAUtils.e("uuid:" + result + ", length:" + result.length());
		return result;
	}

	/**
	 * Returns "1" when the package manager finds the package named in the code, and "0" when the
	 * lookup throws.
	 */
	public String hasYiQianBao(Activity activity) {
		PackageManager packageManager = activity.getPackageManager();
		String packageName = "com.garnonia.zhifu.wallet.activity";
		String result = "0";
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			result = "1";
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 显示、批量显示或隐藏 Loading
	 */
	@JavascriptInterface
	public String loading(final Activity activity, final String func, final String content) {

		// Pending queue steps are removed first, so a new command replaces any batch still
		// running.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PAUtils.e("func:" + func + ", content:" + content);
				mHandler.removeCallbacks(mLoadingRunnable);
				if (!TextUtils.isEmpty(func)) {
					if (func.equals(SHOW_LOADING)) {

						// A single entry with time 0: the runnable shows it, posts itself at once,
						// finds the list empty and stops, leaving the message up until "hide".
						mLoadingList = new ArrayList<PALoadingInfo>();
						mLoadingList.add(new PALoadingInfo(content, 0L));
						showLoading(activity, mLoadingList);
					} else if (func.equals(SHOW_BATCH_LOADING)) {
						JSONArray jsonArray1 = new JSONArray();
						jsonArray1.put("sting1").put("string2");
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("content", jsonArray1);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Log.e("test", jsResult.toString());
						// 显示 Loading
						mLoadingList = new ArrayList<PALoadingInfo>();
						try {
							// Expects {"content":[...],"time":[...]} with times in milliseconds.
							// For {"content":["a","b"],"time":[1000]}, "a" shows, 1000 ms later
							// "b" shows, and "b" gets 0 because optLong past the end returns 0.
							// Without "time", every entry gets 0. Bad JSON or a missing "content"
							// array lands in the catch, which replaces the queue with one entry
							// holding the exception message.
							JSONObject jsonObj = new JSONObject(content);
							JSONArray contentArray = jsonObj.optJSONArray("content"); // Stings
																						// 数组
							JSONArray timeArray = jsonObj.optJSONArray("time"); // 每个Loading显示时间

							for (int index = 0, size = contentArray.length(); index < size; index++) {
								PALoadingInfo info = new PALoadingInfo(contentArray.optString(index),
										timeArray == null ? 0L : timeArray.optLong(index));
								mLoadingList.add(info);
							}
						} catch (Exception e) {
							mLoadingList.clear();
							mLoadingList.add(new PALoadingInfo(e.getMessage(), 0L));
							showLoading(activity, mLoadingList);

						}
						showLoading(activity, mLoadingList);
					} else if (func.equals(HIDE_LOADING)) {
						// Same as dismissLoading: the indicator is dropped only when it is
						// showing.
						if (mPaLoading != null && mPaLoading.isShowing()) {
							mPaLoading.dismiss();
							mPaLoading = null;
						}
					}

				}
			}

		});

		return null;
	}

	/**
	 * 把不可靠的通知页面退化成 dialog
	 * 
	 * @param activity
	 */
	public String notification(final Activity activity, String content) {
		// Success and fail dismiss the queue indicator, report content through the callback if it
		// is still set, and end the activity. Every other function shows a styled PADialog, which
		// receives the callback.
		PAUtils.e("notification:" + content);
		final PADialogInfo info = new PADialogInfo(content);

		// 支付处理结论为成功的情形
		if (SHOW_SUCCESS.equals(info.function)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					if (mPASuccessCallback != null) {
						mPASuccessCallback.onSuccessed(info.content);
					}
					if (activity instanceof LightCordovaActivity) {
						((LightCordovaActivity) activity).endActivity(false);
					}
				}
			});

		} else if (SHOW_FAIL.equals(info.function)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoading();
					if (mPASuccessCallback != null) {
						mPASuccessCallback.onFailed(info.content);
					}
					if (activity instanceof LightCordovaActivity) {
						((LightCordovaActivity) activity).endActivity(false);
					}
				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new PADialog(activity, PAResource.getIdByName(activity, "style", "paf_dialog")).show(info,
							mPASuccessCallback, activity);

				}
			});

		}

		return null;
	}

	/**
	 * Unlike close and notification, these result methods call the callback without a null check,
	 * so they need it still set. Each ends a LightCordovaActivity host and resets mParams and
	 * mFEH, so a later error starts a fresh FileErrorHandler.
	 */
	public String onCanceled(String result, Context context) {
		mPASuccessCallback.onCanceled(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		mParams = null;
		mFEH = null;
		return null;
	}

	/**
	 * Creates and runs the handler only while mFEH is null, so repeated errors are handled once
	 * until a result method resets it.
	 */
	public void onError(Context context, String error) {
		if (mFEH == null) {
			mFEH = new FileErrorHandler();
			mFEH.handle(mApp, mParams);
		}
	}

	public String onFailed(String result, Context context) {
		mPASuccessCallback.onFailed(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		mParams = null;
		mFEH = null;

		return null;
	}

	/**
	 * Reports through onOtherPayTool, the same callback method used by onOtherPayTool below.
	 */
	public String onOtherBank(String result, Activity context) {
		mPASuccessCallback.onOtherPayTool(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		mParams = null;
		mFEH = null;

		return null;
	}

	public String onOtherPayTool(String result, Activity context) {
		mPASuccessCallback.onOtherPayTool(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		mParams = null;
		mFEH = null;
		return null;
	}

	public String onSuccessed(String result, Context context) {
		mPASuccessCallback.onSuccessed(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		mParams = null;
		mFEH = null;
		return null;
	}

	public String onUnknownPayStatus(String result, Context context) {
		mPASuccessCallback.onUnknownPayStatus(result);
		if (context instanceof LightCordovaActivity) {
			((LightCordovaActivity) context).endActivity(false);
		}
		mParams = null;
		mFEH = null;
		return null;
	}

	/**
	 * Builds the popup on the UI thread. The "areaFrame" layout takes its size limits from the
	 * host, which then must be a PafHybridframeActivity; other layouts pass -1 for both.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public String openWebView(final Activity activity, final String url, final String header, final String title,
			final String infoJson) {
		PAUtils.e("load: url:" + url + ", header:" + header + ", title:" + title + ",info:" + infoJson);

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final OpenWebviewInfo info = TextUtils.isEmpty(infoJson) ? new OpenWebviewInfo("")
						: new OpenWebviewInfo(infoJson);
				int maxWidth = -1, maxHeight = -1;
				if (info.screenLayout.equals(OpenWebviewInfo.SCREENLAYOUT_AREAFRAME)) {
					maxWidth = ((PafHybridframeActivity) activity).maxWidth;
					maxHeight = ((PafHybridframeActivity) activity).maxHeight;
				}
				// A close button is used only when closeBtn is "1"; otherwise the back mode
				// applies.
				final PAWebViewContainer container = new PAWebViewContainer(activity, PAUnionCashierSDK.this,
						OpenWebviewInfo.CLOSEBTN_CLOSE.equals(info.closeBtn) ? true : false, maxWidth, maxHeight);

				container.setTitle(title);

				final WebView webView = container.getWebView();
				webView.setVerticalScrollBarEnabled(true);
				webView.setHorizontalScrollBarEnabled(false);
				webView.getSettings().setJavaScriptEnabled(true);
				// Form data is neither saved nor kept from earlier use.
				webView.getSettings().setSaveFormData(false);
				webView.clearFormData();

				final PALoading loading = new PALoading(activity);

				// Two flags tell a redirect from a real page end, so the spinner is dismissed only
				// when a page finishes with no redirect pending.
				webView.setWebViewClient(new WebViewClient() {

					boolean loadingFinished = true;
					boolean redirect = false;

					@Override
					public void onPageFinished(WebView view, String url) {
						PAUtils.e("onPageEnded");
						if (!redirect) {
							loadingFinished = true;
						}
						if (loadingFinished && !redirect) {
							loading.dismiss();
						}

						else {
							redirect = false;
						}
						super.onPageFinished(view, url);
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						PAUtils.e("onPageStarted");
						loadingFinished = false;
						loading.show("载入中...", Boolean.valueOf(false));

						// Both URLs default to "error", so without infoJson neither match fires
						// for normal URLs. A match closes the popup and fires the matching
						// document event instead of loading the page.
						if (url.startsWith(info.successUrl)) {
							container.dismiss();
							openWebview_success((PafHybridframeActivity) activity);
						} else if (url.startsWith(info.failUrl)) {

							container.dismiss();
							openWebview_failUrl((PafHybridframeActivity) activity);
						} else {
							super.onPageStarted(view, url, favicon);
						}

					}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						// 证书校验失败时不继续加载
						handler.cancel();
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						PAUtils.e("shouldOverrideUrlLoading url:" + url);

						if (url.startsWith(info.successUrl)) {
							container.dismiss();
							openWebview_success((PafHybridframeActivity) activity);
						} else if (url.startsWith(info.failUrl)) {
							container.dismiss();
							openWebview_failUrl((PafHybridframeActivity) activity);
						} else {

							// A new URL requested while a page is still loading is marked as a
							// redirect. The interrupted page's onPageFinished then clears the flag
							// instead of hiding the spinner.
							if (!loadingFinished) {
								redirect = true;
							}

							loadingFinished = false;
							PAUtils.e("reload: " + url);
							// Every other URL is loaded in this same WebView, and returning true
							// stops the system from handling it.
							webView.loadUrl(url);
						}
						return true;
					}

				});

				// Header JSON is flattened into a map of string values. If parsing fails, the map
				// is null and the page loads without extra headers.
				HashMap<String, String> headers = null;
				if (!TextUtils.isEmpty(header)) {
					try {
						headers = new HashMap<String, String>();
						JSONObject jsobj = new JSONObject(header);
						Iterator<String> iterator = jsobj.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							String value = jsobj.optString(key);
							PAUtils.e("key:" + key + ",value:" + value);
							headers.put(key, value);
						}
					} catch (JSONException e) {
						headers = null;
					}

				}
				// Pairs with dialogShow below: the host is told when the popup closes, however it
				// was dismissed.
				container.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (activity instanceof LightCordovaActivity) {
							((LightCordovaActivity) activity).dialogCancel();
						}
					}
				});
				if (activity instanceof LightCordovaActivity) {
					((LightCordovaActivity) activity).dialogShow();
				}
				container.showFullScreen(url, headers);
			}

		});
		return null;

	}

	/**
	 * 保存Token
	 * 
	 * @param token
	 */
	@SuppressLint("NewApi")
	public void saveToken(Activity acitivity, String token) {
		// An empty token removes the stored one. If encryption returns null, the stored value is
		// left as it was.
		if (!TextUtils.isEmpty(token)) {
			byte[] cipher = mCrypto.encrypt(token, getUUID(acitivity));
			if (cipher != null) {
				String encrypToken = Base64.encodeToString(cipher, Base64.DEFAULT);
				mPreferences.edit().putString(TOKEN, encrypToken).commit();
			}
		} else if (mPreferences.contains(TOKEN)) {
			mPreferences.edit().remove(TOKEN).commit();
		}
	}

	/**
	 * 同步COOKIE
	 * 
	 * @param cookie
	 */
	public String setCookie(String cookie, Activity activity) {
		// Expects JSON with cookieDomain, cookiePath, cookieName and cookieValue; the URL is
		// domain and path joined directly, so "a.b" and "/p" give "a.b/p". The URL is recorded,
		// persisted and set as the session before the cookie is written, so a missing cookieName
		// or cookieValue leaves the URL recorded with no cookie set.
		LOG.i("cookie", cookie);
		CookieManager cookieManager = CookieManager.getInstance();
		try {
			JSONObject jsonObject = new JSONObject(cookie);
			cookieUrls.add(jsonObject.getString("cookieDomain") + jsonObject.getString("cookiePath"));
			PASession.session = jsonObject.getString("cookieDomain") + jsonObject.getString("cookiePath");
			saveCookieUrls();
			// The value is wrapped in double quotes, giving name="value".
			cookieManager.setCookie(jsonObject.getString("cookieDomain") + jsonObject.getString("cookiePath"),
					jsonObject.getString("cookieName") + "=" + '"' + jsonObject.getString("cookieValue") + '"');
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CookieSyncManager.getInstance().sync();
		return null;
	}

	/**
	 * 保存Refresh Token
	 * 
	 * @param token
	 */
	public String setRefreshToken(String token, Activity activity) {
		// Encrypts with the device id from PAUDIDUtil rather than getUUID. An empty token leaves
		// any stored refresh token in place.
		if (!TextUtils.isEmpty(token)) {
			byte[] cipher = mCrypto.encrypt(token, PAUDIDUtil.uuid(activity));
			if (cipher != null) {
				String encrypToken = Base64.encodeToString(cipher, Base64.DEFAULT);
				SharedPreferences preferences = activity.getSharedPreferences(SP_TOKEN_NAME, Context.MODE_PRIVATE);
				preferences.edit().putString(KEY_TOKEN, encrypToken).commit();
			}
		}
		return null;
	}

	public String toast(final Activity activity, final String content) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PAUtils.showToast(activity, content);
			}
		});
		return null;
	}

	@JavascriptInterface
	public String toastArray(final Activity activity, final String args) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				JSONArray jsonArray = null;
				try {
					// Input that is not a JSON array becomes an empty array, which is still passed
					// on.
					jsonArray = new JSONArray(args);
				} catch (JSONException e) {
					jsonArray = new JSONArray();
				}
				PAUtils.showToast(activity, jsonArray);
			}
		});
		return null;
	}

	/**
	 * Expects [message, seconds, script]. For ["Paying", 3, "f()"], the message shows, and 3000 ms
	 * later it is dismissed and f() runs. Missing entries give "" and 0. A null array is logged
	 * and ignored.
	 */
	public void wait(final Activity activity, final JSONArray json) {
		if (json == null) {
			Log.e(PAUnionCashierSDK.class.getSimpleName(), "jsonArray is null");
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final String content = json.optString(0);
				final long delayMillis = json.optLong(1) * 1000;
				final String js = json.optString(2);
				Log.e("TAG", "Wait : " + content + ", " + delayMillis + ", " + js);
				// A separate PALoading, not mPaLoading, so loading("hide") does not close it.
				final PALoading loading = new PALoading(activity);
				loading.show(content, Boolean.valueOf(false), false);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loading.dismiss();
						executeJs(js, activity);
					}
				}, delayMillis);
			}
		});

	}

	public void webviewDismiss(PafHybridframeActivity activity) {
		// Fires the cancel event for the popup, as the partner of the success and fail events.
		activity.sendJsRealtime("javascript:cordova.fireDocumentEvent('openWebview_cancel');");
	}

	private static final String TOKEN = "token";

	/**
	 * Queue consumed from the head by mLoadingRunnable; it is replaced on each show or batch
	 * command.
	 */
	ArrayList<PALoadingInfo> mLoadingList;

	/*
	 * 显示 Loading
	 */
	Runnable mLoadingRunnable = new Runnable() {

		@Override
		public void run() {
			// Shows the head message, schedules the next step after that entry's time, then
			// removes the head. After the last entry one more step finds the list empty and stops.
			// It relies on mPaLoading set by showLoading.
			if (mLoadingList != null && mLoadingList.size() > 0) {
				PALoadingInfo khsLoadingInfo = mLoadingList.get(0);
				mPaLoading.show(khsLoadingInfo.message, Boolean.valueOf(false));
				mHandler.postDelayed(mLoadingRunnable, khsLoadingInfo.time);
				mLoadingList.remove(0);
			}
		}
	};
	/**
	 * Also used for cancel, failure, other-pay-tool and unknown outcomes, not only success.
	 */
	PAUnionCashier.PAUnionCashierCallback mPASuccessCallback;
	Handler mHandler;
	PALoading mPaLoading;

	private StartParams mParams;
	private FileErrorHandler mFEH;

	/**
	 * Options parsed from openWebView's infoJson. Empty or malformed JSON keeps the defaults, and
	 * each missing key falls back to its default through optString.
	 */
	class OpenWebviewInfo {

		public static final String SCREENLAYOUT_AREAFRAME = "areaFrame";

		public static final String SCREENLAYOUT_FULLFRAME = "fullFrame";

		public static final String CLOSEBTN_CLOSE = "1";

		public static final String CLOSEBTN_BACK = "0";

		String successUrl = "error";
		String failUrl = "error";
		String closeBtn = CLOSEBTN_BACK;
		String screenLayout = SCREENLAYOUT_FULLFRAME;

		OpenWebviewInfo(String jsonStr) {
			try {
				if (!TextUtils.isEmpty(jsonStr)) {
					JSONObject json = new JSONObject(jsonStr);
					successUrl = json.optString("successUrl", "error");
					failUrl = json.optString("failUrl", "error");
					closeBtn = json.optString("closeBtn", CLOSEBTN_BACK);
					screenLayout = json.optString("screenLayout", SCREENLAYOUT_FULLFRAME);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
