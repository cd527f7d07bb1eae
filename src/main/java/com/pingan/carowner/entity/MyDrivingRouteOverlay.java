/*
 * Draws a driving route on an AMap 2D map through the library's DrivingRouteOverlay, changing only
 * the start and end marker images to the app's own drawables.
 */
package com.pingan.carowner.entity;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.pingan.carowner.R;

/**
 * 驾车路线实现类
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

	public MyDrivingRouteOverlay(Context context, AMap map, DrivePath path,
			LatLonPoint startPoint, LatLonPoint endPoint) {
		// All route drawing stays in the parent class; this constructor only forwards its
		// arguments.
		super(context, map, path, startPoint, endPoint);
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		
		// Builds a new descriptor from the resource on each call.
		return BitmapDescriptorFactory.fromResource(R.drawable.gas_route_end_driving);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.gas_route_start_driving);
	}
}
