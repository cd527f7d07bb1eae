/*
 * Lets a hybrid web page call into a PAUnionCashierSDK object by function name. Each call arrives
 * as a JSONArray: element 0 holds the function name and element 1 holds an argument array. A chain
 * of string matches forwards the call to the matching SDK method. execute hands the result to the
 * Cordova callback, while executeRealTime returns it directly. Pause, resume, key and touch events
 * go to an optional RuntimeInfo listener. initCookie and exit write and expire cookies for
 * sdkServerUrl, using the sessionId parsed from PASession.session.
 */
package com.nortetix.pay.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import org.apache.cordova.CallbackContext;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.base.LOG;
import com.jallelia.sdk.common.utils.PASession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PAUnionCashierSDKNativeFunctions implements LightCordovaActivity.HybirdFramePlugin {

	/**
	 * Appended to each cookie pair in exit; an expiry date in the past makes the WebView cookie
	 * store drop that cookie.
	 */
	private static final String COOKIE_EXPIRE_TAIL = ";expires=Thu, 1 Jan " + "1970 0:0:0 UTC;";
	
	final PAUnionCashierSDK mPaPaySDK;
	/**
	 * Base URL whose cookies initCookie sets and exit expires; when it is null or empty, neither
	 * method touches cookies.
	 */
	final String sdkServerUrl;
	/**
	 * May be null; each event override checks it before forwarding.
	 */
	RuntimeInfo mRuntimeInfo;

	/**
	 * Receives the pause, resume, key and touch events that the plugin's matching overrides pass
	 * on.
	 */
	public interface RuntimeInfo {
		void onPause();
		void onResume();
		void onKeyEvent(KeyEvent event);
		void onTouchEvent(MotionEvent event);
	}
	
	/**
	 * Indexes into the incoming JSONArray: FUNCTIONFLAG selects the function name and FUNCTIONDATA
	 * selects the argument array.
	 */
	public static final int FUNCTIONFLAG = 0;
	public static final int FUNCTIONDATA = 1;

	public static String getFunctionJs() {
		return "";
	}

	 public PAUnionCashierSDKNativeFunctions(PAUnionCashierSDK paPaySDK, String sdkServerUrl, RuntimeInfo runtimeInfo) {
		mPaPaySDK = paPaySDK;
		this.sdkServerUrl = sdkServerUrl;
		mRuntimeInfo = runtimeInfo;
	}
	 
	/**
	 * Returns true and calls success for any input, even a function name that matches nothing, in
	 * which case the result is null. For example, ["getToken"] yields getToken(activity), while
	 * ["toast", ["hi"]] shows "hi" and reports a null result.
	 */
	@Override
	public boolean execute(Activity activity, String service,
			JSONArray jsonArray, CallbackContext callbackContext) {
		String result = null;
		// The "" default keeps fun non-null, so the equals chain below cannot throw when the name
		// is missing.
		String fun = jsonArray.optString(FUNCTIONFLAG, "");
		JSONArray args = jsonArray.optJSONArray(FUNCTIONDATA);
		// argsData swaps a missing argument array for an empty one, so optString(n) yields "". The
		// wait branch and the on* branches read raw args instead: ["close"] calls close(activity,
		// ""), but ["onFailed"] calls onFailed(null, activity).
		JSONArray argsData = null == args ? new JSONArray() : args;

		LOG.c("PAUnionCashierSDKNativeFunctions", "execute : " + fun + ", " + args);

		if (fun.equals("getAllInfo")) {
			 // getAllInfo answers with an empty string rather than null.
			 result = "";
		} else if (fun.equals("getOrder")) {
			result = this.mPaPaySDK.getOrder();
		} else if (fun.equals("getDeviceInfo")) {
			result = this.mPaPaySDK.getDeviceInfo(activity);
		} else if (fun.equals("getSession")) {
			result = this.mPaPaySDK.getSession();
		} else if (fun.equals("toast")) {
			this.mPaPaySDK.toast(activity, argsData.optString(0));
		} else if (fun.equals("loading")) {
			this.mPaPaySDK.loading(activity, argsData.optString(0),
					argsData.optString(1));
		} else if (fun.equals("notify")) {

		} else if (fun.equals("notification")) {
			// Passes the whole argument array as JSON text, e.g. ["a",1] becomes the string
			// ["a",1].
			this.mPaPaySDK.notification(activity, argsData.toString());
		} else if (fun.equals("close")) {
			this.mPaPaySDK.close(activity, argsData.optString(0));
		} else if (fun.equals("encry")) {
			result = this.mPaPaySDK.encry(argsData.optString(0),
					argsData.optString(1), argsData.optString(2), argsData.optString(3));
		} else if (fun.equals("openWebView")) {
			this.mPaPaySDK.openWebView(activity, argsData.optString(0),
					argsData.optString(1), argsData.optString(2), argsData.optString(3));
		} else if (fun.equals("getUUID")) {
			result = this.mPaPaySDK.getUUID(activity);
		} else if (fun.equals("getPackageName")) {
			result = this.mPaPaySDK.getPackageName(activity);
		} else if (fun.equals("saveToken")) {
			this.mPaPaySDK.saveToken(activity, argsData.optString(0));
		} else if (fun.equals("getToken")) {
			result = this.mPaPaySDK.getToken(activity);
		} else if (fun.equals("hasYiQianBao")) {
			result = this.mPaPaySDK.hasYiQianBao(activity);
		} else if (fun.equals("getAppInfo")) {
			result = this.mPaPaySDK.getAppInfo(activity);
		} else if (fun.equals("wait")) {
			// Receives args itself, which is null when the page sent no argument array.
			this.mPaPaySDK.wait(activity, args);
		} else if (fun.equals("setCookie")) {
			// getString throws when index 0 is missing or null, unlike optString. The exception is
			// printed and result stays null, so ["setCookie", []] reports success with null.
			try {
				result = this.mPaPaySDK.setCookie(argsData.getString(0), activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (fun.equals("getProtocolInfo")) {
			result = this.mPaPaySDK.getProtocolInfo();
		} else if (fun.equals("getPayToolList")) {
			result = this.mPaPaySDK.getPayToolList();
		} else if (fun.equals("getBankList")) {
			result = this.mPaPaySDK.getBankList();
		} else if (fun.equals("getSignature")) {
			result = this.mPaPaySDK.getSignature();
		} else if (fun.equals("getPaBusinessCode")) {
			result = this.mPaPaySDK.getPaBusinessCode();
		} else if (fun.equals("onSuccessed")) {
			// The payment-outcome callbacks from here down receive null, not "", when the argument
			// array is absent.
			result = this.mPaPaySDK.onSuccessed(null == args ? null : args.optString(0), activity);
		} else if (fun.equals("onFailed")) {
			result = this.mPaPaySDK.onFailed(null == args ? null : args.optString(0) ,activity);
		} else if (fun.equals("onCanceled")) {
			result = this.mPaPaySDK.onCanceled(null == args ? null : args.optString(0), activity);
		} else if (fun.equals("onUnknownPayStatus")) {
			result = this.mPaPaySDK.onUnknownPayStatus(null == args ? null : args.optString(0), activity);
		} else if (fun.equals("onOtherPayTool")) {
			result = this.mPaPaySDK.onOtherPayTool(null == args ? null : args.optString(0), activity);
		} else if (fun.equals("onOtherBank")) {
			result = this.mPaPaySDK.onOtherBank(null == args ? null : args.optString(0), activity);
		} else if (fun.equals("getInitData")) {
			// The page-side name getInitData is served by getPreOrderInfo.
			result = this.mPaPaySDK.getPreOrderInfo();
		} else if (fun.equals("saveRefreshToken")) {
			// The page-side name saveRefreshToken is served by setRefreshToken.
			result = this.mPaPaySDK.setRefreshToken(null == args ? null : args.optString(0), activity);
		}
		
		LOG.c("PAUnionCashierSDKNativeFunctions", "execute : " + fun
				+ ", return " + result);
		// The call succeeds even after a caught setCookie failure; callers must treat a null
		// result as "nothing returned".
		callbackContext.success(result);
		return true;
	}

	/**
	 * Same dispatch as execute, plus a getExtInfo branch. The result goes back as the return
	 * value, and callbackContext is never used. Unknown names return null.
	 */
	@Override
	public String executeRealTime(LightCordovaActivity activity,
			String service, JSONArray args, CallbackContext callbackContext) {
		String result = null;
		String fun = args.optString(FUNCTIONFLAG, "");
		JSONArray data = args.optJSONArray(FUNCTIONDATA);
		JSONArray dataArgs = null == data ? new JSONArray() : data;

		LOG.c("PAUnionCashierSDKNativeFunctions", "executeRealTime : " + fun + ", " + data);
		
		if (fun.equals("getAllInfo")) {
			 result = "";
		} else if (fun.equals("getOrder")) {
			result = this.mPaPaySDK.getOrder();
		} else if (fun.equals("getExtInfo")) {
			result = this.mPaPaySDK.getExtInfo();
		} else if (fun.equals("getDeviceInfo")) {
			result = this.mPaPaySDK.getDeviceInfo(activity);
		} else if (fun.equals("getSession")) {
			result = this.mPaPaySDK.getSession();
		} else if (fun.equals("toast")) {
			this.mPaPaySDK.toast(activity, dataArgs.optString(0));
		} else if (fun.equals("loading")) {
			this.mPaPaySDK.loading(activity, dataArgs.optString(0),
					dataArgs.optString(1));
		} else if (fun.equals("notify")) {

		} else if (fun.equals("notification")) {
			this.mPaPaySDK.notification(activity, dataArgs.toString());
		} else if (fun.equals("close")) {
			this.mPaPaySDK.close(activity, dataArgs.optString(0));
		} else if (fun.equals("encry")) {
			result = this.mPaPaySDK.encry(dataArgs.optString(0),
					dataArgs.optString(1), dataArgs.optString(2), dataArgs.optString(3));
		} else if (fun.equals("openWebView")) {
			this.mPaPaySDK.openWebView(activity, dataArgs.optString(0),
					dataArgs.optString(1), dataArgs.optString(2), dataArgs.optString(3));
		} else if (fun.equals("getUUID")) {
			result = this.mPaPaySDK.getUUID(activity);
		} else if (fun.equals("getPackageName")) {
			result = this.mPaPaySDK.getPackageName(activity);
		} else if (fun.equals("saveToken")) {
			this.mPaPaySDK.saveToken(activity, dataArgs.optString(0));
		} else if (fun.equals("getToken")) {
			result = this.mPaPaySDK.getToken(activity);
		} else if (fun.equals("hasYiQianBao")) {
			result = this.mPaPaySDK.hasYiQianBao(activity);
		} else if (fun.equals("getAppInfo")) {
			result = this.mPaPaySDK.getAppInfo(activity);
		} else if (fun.equals("wait")) {
			// data is null when no argument array was sent, just as in execute.
			this.mPaPaySDK.wait(activity, data);
		} else if (fun.equals("setCookie")) {
			try {
				result = this.mPaPaySDK.setCookie(dataArgs.getString(0), activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (fun.equals("getProtocolInfo")) {
			result = this.mPaPaySDK.getProtocolInfo();
		} else if (fun.equals("getPayToolList")) {
			result = this.mPaPaySDK.getPayToolList();
		} else if (fun.equals("getBankList")) {
			result = this.mPaPaySDK.getBankList();
		} else if (fun.equals("getSignature")) {
			result = this.mPaPaySDK.getSignature();
		} else if (fun.equals("getPaBusinessCode")) {
			result = this.mPaPaySDK.getPaBusinessCode();
		} else if (fun.equals("onSuccessed")) {
			result = this.mPaPaySDK.onSuccessed(null == data ? null : data.optString(0), activity);
		} else if (fun.equals("onFailed")) {
			result = this.mPaPaySDK.onFailed(null == data ? null : data.optString(0) ,activity);
		} else if (fun.equals("onCanceled")) {
			result = this.mPaPaySDK.onCanceled(null == data ? null : data.optString(0), activity);
		} else if (fun.equals("onUnknownPayStatus")) {
			result = this.mPaPaySDK.onUnknownPayStatus(null == data ? null : data.optString(0), activity);
		} else if (fun.equals("onOtherPayTool")) {
			result = this.mPaPaySDK.onOtherPayTool(null == data ? null : data.optString(0), activity);
		} else if (fun.equals("onOtherBank")) {
			result = this.mPaPaySDK.onOtherBank(null == data ? null : data.optString(0), activity);
		} else if (fun.equals("getInitData")) {
			result = this.mPaPaySDK.getPreOrderInfo();
		} else if (fun.equals("saveRefreshToken")) {
			result = this.mPaPaySDK.setRefreshToken(null == data ? null : data.optString(0), activity);
		}

		LOG.c("PAUnionCashierSDKNativeFunctions", "executeRealTime : " + fun + ", return" + result);
		
		return result;
	}

	/**
	 * Runs cleanup only when fastOpen is false. It clears the SDK's own cookies, then re-sends
	 * every cookie held for sdkServerUrl with a past expiry. With fastOpen true, cookies survive.
	 */
	@Override
	public void exit(boolean fastOpen) {
		if (!fastOpen) {
			this.mPaPaySDK.cleanCookie();

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			// expire every cookie held for the SDK server
			if (!TextUtils.isEmpty(this.sdkServerUrl)) {
				// Example: "a=1; b=2" splits into "a=1" and " b=2", each re-set with
				// COOKIE_EXPIRE_TAIL. When no cookie exists, a null value makes split throw; the
				// exception is caught and printed, and nothing is expired.
				String oldCookie = cookieManager.getCookie(this.sdkServerUrl);
				try {
					String[] cookies = oldCookie.split(";");
					for (String item : cookies) {
						cookieManager.setCookie(this.sdkServerUrl, item
								+ COOKIE_EXPIRE_TAIL);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Flushes the changes to storage; this runs even when sdkServerUrl is empty.
			CookieSyncManager.getInstance().sync();
		}
	}

	@Override
	public String getPluginJs() {
		return getFunctionJs();
	}

	/**
	 * Parses PASession.session as JSON and stores its sessionId value verbatim as the cookie
	 * string for sdkServerUrl. For example, {"sessionId":"sid=7"} sets "sid=7". A missing
	 * sessionId gives null, and a parse failure leaves "", so in both cases no cookie is written.
	 */
	@Override
	public void initCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		
		JSONObject sessionObj = null;
		String s = "";

		try {
			if (!TextUtils.isEmpty(PASession.session)) {
				sessionObj = new JSONObject(PASession.session);
				s = sessionObj.optString("sessionId", null);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(s)) {
			if (!TextUtils.isEmpty(this.sdkServerUrl)) {
				cookieManager.setCookie(this.sdkServerUrl, s);
				CookieSyncManager.getInstance().sync();
			}
		}
	}

	@Override
	public void exitApp(Object args) {
		
	}

	@Override
	public void enterApp(Object args) {
		
	}

	@Override
	public void changeAppInfo(Object args) {
		
	}

	/**
	 * Errors reported by the hybrid frame are handed to the SDK unchanged.
	 */
	@Override
	public void onError(Context ctx, String error) {
		mPaPaySDK.onError(ctx, error);
	}

	/**
	 * This and the next three overrides only forward to mRuntimeInfo when it is set; the activity
	 * argument is ignored.
	 */
	@Override
	public void onPause(Activity activity) {
		if (null != mRuntimeInfo) {
			mRuntimeInfo.onPause();
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (null != mRuntimeInfo) {
			mRuntimeInfo.onResume();
		}
	}

	@Override
	public void onKeyEvent(KeyEvent event) {
		if (null != mRuntimeInfo) {
			mRuntimeInfo.onKeyEvent(event);
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (null != mRuntimeInfo) {
			mRuntimeInfo.onTouchEvent(event);
		}
	}
}
