package com.pingan.paframe.device;

import android.os.Build;

/**
 * 设备信息.
 */
public class DeviceUtil {

	/** 厂商加型号. */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model != null && manufacturer != null && !model.startsWith(manufacturer)) {
			return manufacturer + " " + model;
		}
		return model;
	}
}
