/*
 * Stand-in for the old AMap location SDK's LocationManagerProxy: it hands on the fixes of
 * Android's LocationManager (network and GPS providers) as AMapLocation, converted to AMap
 * (GCJ-02) coordinates and, where Android's Geocoder is present, with the address filled in.
 * Written from its callers.
 */
package com.amap.api.location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.CoordinateConvert;

/**
 * Requests location updates for an {@link AMapLocationListener}. Each {@link #getInstance}
 * call returns a new proxy; {@link #destory()} releases everything it still holds.
 */
public class LocationManagerProxy {

	/** The mixed provider name the callers ask for: network and GPS together. */
	public static final String LBS_PROVIDER = "lbs";

	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private static Geocoder geocoder;

	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Starts updates for the listener. "lbs" uses both the network and the GPS provider; any
	 * other name is passed to Android as it is. The newest known fix is handed on first.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		if (listener == null || locationManager == null) {
			return;
		}
		removeUpdates(listener);
		LocationListener relay = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				deliver(location, listener);
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, relay);
		List<String> providers = new ArrayList<String>();
		if (provider == null || LBS_PROVIDER.equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			providers.add(LocationManager.GPS_PROVIDER);
		} else {
			providers.add(provider);
		}
		Location newest = null;
		for (String p : providers) {
			try {
				locationManager.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
				Location last = locationManager.getLastKnownLocation(p);
				if (last != null && (newest == null || last.getTime() > newest.getTime())) {
					newest = last;
				}
			} catch (IllegalArgumentException e) {
				// this device has no such provider
			} catch (SecurityException e) {
				// the app may not use this provider
			}
		}
		if (newest != null) {
			deliver(newest, listener);
		}
	}

	/** Stops the updates of this listener. */
	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = listeners.remove(listener);
		if (relay != null && locationManager != null) {
			locationManager.removeUpdates(relay);
		}
	}

	/** Stops every update this proxy still holds. */
	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
			removeUpdates(listener);
		}
	}

	/** Same as {@link #destory()}. */
	public void destroy() {
		destory();
	}

	/**
	 * Converts the fix to AMap coordinates, looks its address up off the main thread where a
	 * Geocoder is present, and hands it to the listener on the main thread.
	 */
	private void deliver(final Location location, final AMapLocationListener listener) {
		final AMapLocation aMapLocation = new AMapLocation(location);
		double[] gcj = CoordinateConvert.wgs84ToGcj02(location.getLatitude(), location.getLongitude());
		aMapLocation.setLatitude(gcj[0]);
		aMapLocation.setLongitude(gcj[1]);
		if (!Geocoder.isPresent()) {
			post(aMapLocation, listener);
			return;
		}
		new Thread("LocationManagerProxy-geocode") {
			@Override
			public void run() {
				try {
					List<Address> addresses = geocoder(context).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						fill(aMapLocation, addresses.get(0));
					}
				} catch (Exception e) {
					// no address for this fix: it is handed on with its coordinates only
				}
				post(aMapLocation, listener);
			}
		}.start();
	}

	/** The platform's geocoder: one for the app, as a device has one geocoding service. */
	public static synchronized Geocoder geocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext() != null ? context.getApplicationContext() : context, Locale.CHINA);
		}
		return geocoder;
	}

	private void post(final AMapLocation aMapLocation, final AMapLocationListener listener) {
		aMapLocation.fillExtras();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.containsKey(listener)) {
					listener.onLocationChanged(aMapLocation);
				}
			}
		});
	}

	private static void fill(AMapLocation target, Address address) {
		target.setProvince(address.getAdminArea());
		// municipalities have no locality of their own: the province is the city
		target.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
		target.setDistrict(address.getSubLocality());
		target.setRoad(address.getThoroughfare());
		target.setStreet(address.getSubThoroughfare());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (address.getAddressLine(i) != null) {
				text.append(address.getAddressLine(i));
			}
		}
		target.setAddress(text.toString());
	}
}
