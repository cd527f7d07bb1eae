/*
 * Handles an "appback" action from web pages by reading an optional first string argument and
 * passing it to getBackState. getBackState only logs it, so the page's callback receives neither
 * success nor error.
 */
package org.apache.cordova.paback;

import com.pingan.paframe.util.log.PALog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 返回上一步
 */
public class BackManager extends CordovaPlugin {
	
	private static final String TAG = BackManager.class.getSimpleName();

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("appback")) {
			String msg = "";
			if(args.length()!=0){
				msg = args.optString(0);
			}
			getBackState(msg, callbackContext);
		}
		return true;
	}
	
	private void getBackState(final String cannotCancel, CallbackContext callbackContext) {
		PALog.e(TAG, "网页端调用:返回上一步,getBackState:"+cannotCancel);
	}

}
