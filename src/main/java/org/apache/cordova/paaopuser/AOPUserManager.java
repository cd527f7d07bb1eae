/*
 * Answers a "getUser" action from web pages with the stored login details. The uid and token come
 * from Preferences. When both are non-empty, the owner's sno and mobilePhone are also read from
 * the tb_owner table by aopsId. The object built by returnLoginStateJSON is sent through success
 * even when the user is logged out, with status 0 and empty sno and mobilePhone.
 */
package org.apache.cordova.paaopuser;

import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户登录信息
 */
public class AOPUserManager extends CordovaPlugin {
	
	private static final String TAG = AOPUserManager.class.getSimpleName();

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("getUser")) {
			String msg = "";
			if(args.length()!=0){
				msg = args.optString(0);
			}
			getLoginState(msg, callbackContext);
		}
		return true;
	}
	
	private void getLoginState(final String cannotCancel, CallbackContext callbackContext) {
		PALog.e(TAG, "网页端调用:获取登录状态,getLoginState:"+cannotCancel);
		String uid = Preferences.getInstance(cordova.getActivity()).getUid();
		String access_token = Preferences.getInstance(cordova.getActivity()).getToken();
		int status = 0;
		String sno = "";
		String mobilePhone = "";
		// Status 1 needs both uid and token to be non-empty. For example, uid "123" with an empty
		// token leaves status 0 and skips both table lookups.
		if (!uid.equals("") && !access_token.equals("")) {
			status = 1;
			sno = DBManager.selectDBValue(cordova.getActivity(), "tb_owner", "sno", "aopsId="+uid);
			mobilePhone = DBManager.selectDBValue(cordova.getActivity(), "tb_owner", "mobilePhone", "aopsId="+uid);
		} 
		callbackContext.success(returnLoginStateJSON(status,uid, access_token,sno,mobilePhone));
	}
	
	
	private JSONObject returnLoginStateJSON(final int status,String uid, String access_token,String sno,String mobilePhone){
		JSONObject object = new JSONObject();
		// A JSONException from put is caught and printed, so the caller still gets every key that
		// was set before it.
		try {
			object.put("uid", uid);
			object.put("token", access_token);
			object.put("status", status);
			object.put("sno", sno);
			object.put("mobilePhone", mobilePhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

}
