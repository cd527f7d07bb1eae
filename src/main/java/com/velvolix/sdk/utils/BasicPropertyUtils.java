/*
 * Keeps a device identifier in SharedPreferences under one key; the first read generates a random
 * UUID and stores it, so later reads return the same value.
 */
package com.velvolix.sdk.utils;

import android.content.SharedPreferences;

import java.util.UUID;

public class BasicPropertyUtils {	
	public static final String SP_DEVICEID = "sp_deviceid";
	
	public static String getDeviceid(SharedPreferences sp){
		String result = SharedPreferenceUtils.readString(sp, SP_DEVICEID);
		if(StringUtils.isEmpty(result)){
			result = UUID.randomUUID().toString();
			SharedPreferenceUtils.write(sp, SP_DEVICEID, result);
		}
		return result;
	}
	
	/**
	 * Overwrites any stored id, including one that getDeviceid generated.
	 */
	public static void saveDeviceId(SharedPreferences sp,String deviceid){
		SharedPreferenceUtils.write(sp, SP_DEVICEID, deviceid);
	}
}
