package com.pingan.carowner.driverway.util;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.services.core.LatLonPoint;

/**
 * 坐标转换：手机 GPS 记录的 WGS-84 经纬度转成高德地图（GCJ-02）坐标。
 */
public class AMapUtil {

	public static LatLonPoint getLatLonPoint(double latitude, double longitude) {
		GeoPoint point = CoordinateConvert.fromGpsToAMap(latitude, longitude);
		return new LatLonPoint(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
	}
}
