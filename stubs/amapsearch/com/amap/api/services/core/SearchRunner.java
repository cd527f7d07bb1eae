/*
 * Part of the stand-in for the AMap search SDK: looks places up with Android's Geocoder (the only
 * search service on the device), off the main thread, and hands the answer back on the main
 * thread.
 */
package com.amap.api.services.core;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Helper of the search stand-ins.
 */
public final class SearchRunner {

	/** Receives the addresses found, on the main thread; code 0 when the look-up ran, 27 when it failed. */
	public interface AddressCallback {
		void onAddresses(List<Address> addresses, int code);
	}

	private SearchRunner() {
	}

	/** Looks up the places with this name. */
	public static void byName(Context context, final String name, final int max, AddressCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (!Geocoder.isPresent() || name == null || name.length() == 0) {
			post(main, callback, Collections.<Address> emptyList(), AMapException.CODE_SUCCESS);
			return;
		}
		final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocationName(name, max, listener(main, callback));
			return;
		}
		run(main, callback, new Lookup() {
			@Override
			public List<Address> find() throws Exception {
				return geocoder.getFromLocationName(name, max);
			}
		});
	}

	/** Looks up the addresses at this point. */
	public static void byPoint(Context context, final LatLonPoint point, final int max, AddressCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (!Geocoder.isPresent() || point == null) {
			post(main, callback, Collections.<Address> emptyList(), AMapException.CODE_SUCCESS);
			return;
		}
		final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), max, listener(main, callback));
			return;
		}
		run(main, callback, new Lookup() {
			@Override
			public List<Address> find() throws Exception {
				return geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), max);
			}
		});
	}

	/** The address lines of an address joined into one text. */
	public static String text(Address address) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (address.getAddressLine(i) != null) {
				sb.append(address.getAddressLine(i));
			}
		}
		if (sb.length() == 0 && address.getFeatureName() != null) {
			sb.append(address.getFeatureName());
		}
		return sb.toString();
	}

	private interface Lookup {
		List<Address> find() throws Exception;
	}

	private static Geocoder.GeocodeListener listener(final Handler main, final AddressCallback callback) {
		return new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				post(main, callback, addresses, AMapException.CODE_SUCCESS);
			}

			@Override
			public void onError(String errorMessage) {
				post(main, callback, Collections.<Address> emptyList(), AMapException.CODE_NETWORK);
			}
		};
	}

	private static void run(final Handler main, final AddressCallback callback, final Lookup lookup) {
		new Thread("amap-search") {
			@Override
			public void run() {
				try {
					post(main, callback, lookup.find(), AMapException.CODE_SUCCESS);
				} catch (Exception e) {
					post(main, callback, Collections.<Address> emptyList(), AMapException.CODE_NETWORK);
				}
			}
		}.start();
	}

	private static void post(Handler main, final AddressCallback callback, final List<Address> addresses, final int code) {
		final List<Address> list = addresses == null ? Collections.<Address> emptyList() : addresses;
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onAddresses(list, code);
			}
		});
	}
}
