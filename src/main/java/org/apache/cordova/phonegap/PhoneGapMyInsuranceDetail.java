/*
 * Cordova plugin that, on the "PushSuranceDetail" action, opens the insurance policy detail screen
 * with a slide-left animation. It passes that screen the policy number and plan code from the
 * JavaScript arguments. `initialize` must run before `execute`, because it stores the activity and
 * application context that `execute` uses.
 */
package org.apache.cordova.phonegap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.MyInsurancePolicyDetailActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class PhoneGapMyInsuranceDetail extends CordovaPlugin{
	
	Context context;
	Activity activity;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.activity = cordova.getActivity();
		this.context = cordova.getActivity().getApplicationContext();
	}
	
	
	@Override
	public boolean execute(String action,JSONArray args,CallbackContext callbackContext) throws JSONException {
		
		String policyNo = "";
		String planCode = "";
		
		// `optString` returns "" for a missing index, so a one-element array leaves `planCode` as
		// "".
		if(args.length()!=0){
			policyNo = args.optString(0);
			planCode = args.optString(1);
		}
		
		if (action.equals("PushSuranceDetail")) {
			Log.i("sun", "PhoneGapMyInsuranceDetail----------------");
			Log.i("sun", "policyNo----------------" + policyNo);
			Log.i("sun", "planCode----------------" + planCode);
			
			Intent intent = new Intent(this.context,
					MyInsurancePolicyDetailActivity.class);
			
			intent.putExtra("applyPolicyNo", policyNo);
			intent.putExtra("planCode", planCode);
			
			// "C01" maps to `comeflag` 0 and "C51" to 1; any other code, including "", adds no
			// `comeflag` extra.
			if(planCode.equals("C01")){
				intent.putExtra("comeflag", 0);
				
			}else if(planCode.equals("C51")){
				intent.putExtra("comeflag", 1);
			}

			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		
		// True is returned for every action, so unknown actions are never reported as invalid, and
		// `callbackContext` is never answered here.
		return true;
	}
	
}
