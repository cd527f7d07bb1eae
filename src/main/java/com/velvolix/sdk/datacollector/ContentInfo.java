package com.velvolix.sdk.datacollector;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.velvolix.sdk.utils.Logger;
import com.velvolix.sdk.utils.common.SDKUtils;

public class ContentInfo {
	private String location, networktype, url, referrer;
	private long entry, exit;
	private Context context;
	private int type;

	private long locationRequestTick = 0;
	/**
	 * 1000 * 60 * 60 * 6 = 21,600,000 ms (6 hours), which still fits in an int.
	 */
	private static final int LOCATION_REQUEST_INTERVAL = 1000 * 60 * 60 * 6;

	/**
	 * location, url and referrer are always null here, so they start as "". A null network type
	 * also becomes "".
	 */
	public ContentInfo(Context context) {
		this.context = context;
		if (location == null) {
			location = "";
		}
		networktype = SDKUtils.getNet(context);
		if (networktype == null) {
			networktype = "";
		}
		if (url == null) {
			url = "";
		}
		if (referrer == null) {
			referrer = "";
		}
	}

	/**
	 * Takes the last passive fix at once. At most every 6 hours it also asks GPS and network for
	 * fresh updates. Those arrive later through mLocationListener, so a fresh fix only shows up on
	 * a later read.
	 */
	private void locationAffairs(Context context) {

		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location passivelocation = locationManager
				.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		if (passivelocation != null) {
			location = passivelocation.getLatitude() + ","
					+ passivelocation.getLongitude();
		}

		// locationRequestTick starts at 0, so the first call always requests updates. The tick
		// only advances when a provider is enabled, so with both disabled every call tries again.
		if (System.currentTimeMillis() - locationRequestTick >= LOCATION_REQUEST_INTERVAL) {
			Logger.logD("", "Request a location update now.");
			if (locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationRequestTick = System.currentTimeMillis();
				// Minimum interval 1000 ms, minimum distance 0: any new fix is delivered.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mLocationListener);
			}
			if (locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationRequestTick = System.currentTimeMillis();
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mLocationListener);
			}
			// stop listening after a short while, whether or not an update arrived
			new Thread() {
				public void run() {
					SystemClock.sleep(7000);
					locationManager.removeUpdates(mLocationListener);
				}
			}.start();

		}

	}

	public long getEntry() {
		return entry;
	}

	public long getExit() {
		return exit;
	}

	/**
	 * Every read can start location work. Without location permission, LocationManager throws
	 * SecurityException here.
	 */
	public String getLocation() {
		locationAffairs(context);
		return location;
	}

	public String getNetworkType() {
		return networktype;
	}

	public String getReferrer() {
		return referrer;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setEntry(long entry) {
		this.entry = entry;
	}

	public void setExit(long exit) {
		this.exit = exit;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * One listener serves both providers, so the first fix from either removes both registrations.
	 */
	MyLocationListener mLocationListener = new MyLocationListener();

	class MyLocationListener implements LocationListener {

		private MyLocationListener() {
		}

		@Override
		public void onLocationChanged(Location location) {
			location.getAccuracy();
			String latitude = String.valueOf(location.getLatitude());
			String longitude = String.valueOf(location.getLongitude());
			// Same "lat,lon" format as the passive fix. It overwrites the outer field, not the
			// parameter.
			ContentInfo.this.location = latitude + "," + longitude;
			Logger.logD("", "Got a gps location update, remove listener");
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
}
