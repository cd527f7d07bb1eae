package com.pingan.driverway.util;

import android.location.Location;

/**
 * 经纬度计算。
 */
public class GeoUtils {

	/** 两点间的地面距离（米） */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		float[] result = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, result);
		return result[0];
	}
}
