package com.pingan.paframe.util;

import android.os.Build;

/**
 * 设备信息.
 */
public class Device {

	public static String getModel() {
		return Build.MODEL;
	}
}
