package com.pingan.carowner.lib.util;

/**
 * 是否已有定位结果（有才显示距离）。
 */
public class LocationStatus {

	public static boolean isDistanceVisible() {
		return BitmapLoader.hasLocation();
	}
}
