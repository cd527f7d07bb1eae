/*
 * Part of the stand-in for the AMap search SDK: runs a search off the main thread on Android's
 * Geocoder (the only search service on the device) and hands its answer back on the main thread.
 */
package com.amap.api.services.core;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

/**
 * Helper of the search stand-ins.
 */
public final class SearchRunner {

	/** Work done off the main thread; its answer goes to {@link #deliver}. */
	public interface Job<T> {
		T run() throws Exception;

		void deliver(T result, int code);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private SearchRunner() {
	}

	/** Runs the job on a worker thread; the answer (or code 27 on failure) reaches the main thread. */
	public static <T> void start(final Job<T> job) {
		new Thread("amap-search") {
			@Override
			public void run() {
				T result = null;
				int code = AMapException.CODE_SUCCESS;
				try {
					result = job.run();
				} catch (AMapException e) {
					code = e.getErrorCode();
				} catch (Exception e) {
					code = AMapException.CODE_NETWORK;
				}
				final T r = result;
				final int c = code;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						job.deliver(r, c);
					}
				});
			}
		}.start();
	}

	/** Addresses for a name, or none where the device has no Geocoder. */
	public static List<Address> byName(Context context, String name, int max) throws Exception {
		if (!Geocoder.isPresent() || name == null || name.length() == 0) {
			return Collections.emptyList();
		}
		List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocationName(name, max);
		return list == null ? Collections.<Address> emptyList() : list;
	}

	/** Addresses at a point, or none where the device has no Geocoder. */
	public static List<Address> byPoint(Context context, LatLonPoint point, int max) throws Exception {
		if (!Geocoder.isPresent() || point == null) {
			return Collections.emptyList();
		}
		List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(point.getLatitude(), point.getLongitude(), max);
		return list == null ? Collections.<Address> emptyList() : list;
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
}
