/*
 * Exposes an "addCar" action to web pages. execute reads an optional first string argument and
 * calls addCarPage, which opens AboutCarActivity with request code 1 and stores the callback in a
 * field. When that activity returns, onActivityResult answers the stored callback with success
 * whatever result code came back.
 */
package org.apache.cordova.paaddcar;

import android.content.Intent;

import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.paframe.util.log.PALog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加车辆
 */
public class AddCarManager extends CordovaPlugin {
	
	private static final String TAG = AddCarManager.class.getSimpleName();
	
	CallbackContext callbackContext;
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("addCar")) {
			String msg = "";
			if(args.length()!=0){
				msg = args.optString(0);
			}
			addCarPage(msg, callbackContext);
		}
		return true;
	}
	
	private void addCarPage(final String msg, CallbackContext callbackContext) {
		
		PALog.e(TAG, "网页端调用:backToLogin");
		
			Intent intent = new Intent(cordova.getActivity(), AboutCarActivity.class);
				intent.putExtra("type", "html");
				intent.putExtra("isadd", "yes");
			
			// The callback must be stored before the activity is launched, because
			// onActivityResult reads this field to answer the page.
			this.callbackContext = callbackContext;
			
			cordova.startActivityForResult(this, intent, 1);
			Constants.ToLogin_method = "html";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1 && callbackContext != null) {
			callbackContext.success();
			// Clearing the field after success makes any later result for request code 1 do
			// nothing.
			callbackContext = null;
		}
	}
}
