/*
 * Gives web pages two actions. "login" opens RegisterAndLoginActivity with request code 1 and
 * keeps the callback in callContext, and "getLoginState" reports whether Preferences holds both a
 * uid and a token. onActivityResult maps the activity result for code 1 onto the stored callback.
 * Result 0 becomes error with status 0. Result 1 with an error_code extra becomes error with
 * status 2. Result 1 without that extra becomes success with status 1 plus the returned uid and
 * token.
 */
package org.apache.cordova.palogin;

import android.content.Intent;

import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginManager extends CordovaPlugin {

	private static final String TAG = LoginManager.class.getSimpleName();

	/**
	 * Set by backLogin before the activity starts and read in onActivityResult. It is never
	 * cleared, so it holds the callback of the most recent login request.
	 */
	CallbackContext callContext;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("login")) {
			String msg = "";
			if (args.length() != 0) {
				msg = args.optString(0);
			}
			backLogin(msg, callbackContext);
		} else if (action.equals("getLoginState")) {
			String msg = "";
			if (args.length() != 0) {
				msg = args.optString(0);
			}
			getLoginState(msg, callbackContext);
		}
		return true;
	}

	private void getLoginState(final String cannotCancel, CallbackContext callbackContext) {
		PALog.e(TAG, "网页端调用:getLoginState(String cannotCancel), 参数为:cannotCancel:"+cannotCancel);
		String uid = Preferences.getInstance(cordova.getActivity()).getUid();
		String access_token = Preferences.getInstance(cordova.getActivity()).getToken();
		int status = 0;
		getJson("status",status,uid, access_token);
		if (!uid.equals("") && !access_token.equals("")) {
			status = 1;
		} 
		// The answer is the string from getJson, so the page gets the fields nested under
		// "status", with the state under loginStatus. For example:
		// {"status":{"uid":"u1","token":"t1","loginStatus":"1"}}.
		callbackContext.success(getJson("status",status,uid, access_token));
	}

	private void backLogin(final String type, CallbackContext callbackContext) {

		PALog.e(TAG, "网页端调用:backToLogin");
		Intent intent = new Intent(cordova.getActivity(), RegisterAndLoginActivity.class);
		intent.putExtra("type", "html");
		this.callContext = callbackContext;
		cordova.startActivityForResult(this, intent, 1);
		Constants.ToLogin_method = "html";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1:
			PALog.e(TAG, "back success");
			// Result codes other than 0 and 1 send nothing, so the page's callback stays
			// unanswered.
			if (resultCode == 0) {
				callContext.error(returnLoginStateJSON(0,"", ""));
			}else if (resultCode == 1) {
				// An error_code extra takes priority: whenever it is present, status 2 is sent as
				// an error and any uid or token extras are ignored.
				String error_Code = intent.getStringExtra("error_code");
				if(error_Code!=null){
					callContext.error(returnLoginStateJSON(2,"", ""));
				}else{
					String uid = intent.getStringExtra("uid");
					String access_token = intent.getStringExtra("access_token");
					callContext.success(returnLoginStateJSON(1,uid, access_token));
				}
			}
			break;

		default:
			break;
		}
		// The superclass is called for every request code, including 1, after this handling.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Builds the nested JSON text by hand, with the outer key taken from key. The status is
	 * written as a quoted string, so 1 becomes "1".
	 */
	public static String getJson(String key,int status,String uid,String access_token){
	 	StringBuffer sb = new StringBuffer();
	    sb.append("{\""+ key+"\"" +":{");
	    sb.append("\"uid\":").append("\""+uid+"\"");
	    sb.append(",\"token\":").append("\""+access_token+"\"");
	    sb.append(",\"loginStatus\":"+ "\""+status+"\"");
	    sb.append("}}");
	    return sb.toString();
	    }

	/**
	 * Same flat uid, token and status shape as returnLoginStateJSON, but as text with the status
	 * quoted as a string instead of a number.
	 */
	public static String getJson2(int status,String uid,String access_token){
	 	StringBuffer sb = new StringBuffer();
	    sb.append("{");
	    sb.append("\"uid\":").append("\""+uid+"\"");
	    sb.append(",\"token\":").append("\""+access_token+"\"");
	    sb.append(",\"status\":"+ "\""+status+"\"");
	    sb.append("}");
	    return sb.toString();
	    }
	
	private JSONObject returnLoginStateJSON(final int status,String uid, String access_token){
		JSONObject object = new JSONObject();
		try {
			object.put("uid", uid);
			object.put("token", access_token);
			object.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
