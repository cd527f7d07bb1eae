/*
 * Returns a location to web pages for the "location" action, whose optional first boolean argument
 * forces a fresh fix. getCurrentPosition runs on the UI thread. It either calls
 * GaoDeLocation.doReLocation, whose listener answers with success or error, or builds a result
 * from the latitude, longitude, city and address cached in Preferences.
 */
package org.apache.cordova.palocation;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.GaoDeLocation;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取定位
 */
public class LocationManager extends CordovaPlugin {

	/**
	 * 标记
	 */
	private static final String TAG = "LocationManager";

	/**
	 * The application context is taken from the activity on each call and is read inside the
	 * UI-thread runnable.
	 */
	private Context context;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals("location")) {
			boolean msg = false;
			if (args.length() != 0) {
				// optBoolean gives false unless the first element is true or the string "true", so
				// only that value forces relocation.
				msg = args.optBoolean(0);
			}
			getCurrentPosition(msg, callbackContext);
		}
		return true;
	}
	
	/**
	 * 获取gps
	 * @param msg 为true时强制重新定位
	 * @param callbackContext
	 */
	private void getCurrentPosition(final boolean msg, final CallbackContext callbackContext) {

		PALog.w(TAG, "网页端调用:getGPS");
		context = this.cordova.getActivity().getApplicationContext();
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A fresh fix is taken when no city is cached or msg is true. For example, a
				// cached city with msg false returns the cache without locating.
				if (Preferences.getPrefString(context, Constants.LOCATION_CITY, "").equals("") || msg) {
					// 没有缓存的城市或要求重新定位时,调用高德定位
					GaoDeLocation.doReLocation(context, new GaoDeLocation.GetGDLocationListener() {
						@Override
						public void setGDLocation(JSONObject obj) {
							callbackContext.success(obj);
						}

						@Override
						public void setGDErrorCode(String errCode) {
							callbackContext.error(errCode);
						}

					});
				} else {
					// 构造JSON对象,返回
					HashMap<String, Object> cityHashMap = new HashMap<String, Object>();
					cityHashMap.put("latitude",
							Preferences.getPrefString(context, Constants.LOCATION_LATITUDE, ""));
					cityHashMap.put("longitude",
							Preferences.getPrefString(context, Constants.LOCATION_LONGITUDE, ""));
					cityHashMap.put("locality", Preferences.getPrefString(context, Constants.LOCATION_CITY, ""));
					cityHashMap.put("address", Preferences.getPrefString(context, Constants.LOCATION_ADDRESS, ""));

					callbackContext.success(StringTools.returnStr2JsonObj(cityHashMap));
				}

			}
		});
	}

}
