/*
 * Stand-in for the old AMap location SDK's AMapLocationListener (the callers' form: an Android
 * LocationListener that also receives AMapLocation fixes). Written from its callers.
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives the fixes that {@link LocationManagerProxy} hands on.
 */
public interface AMapLocationListener extends LocationListener {

	/** A new fix, in AMap (GCJ-02) coordinates, with the address found for it where known. */
	void onLocationChanged(AMapLocation location);
}
