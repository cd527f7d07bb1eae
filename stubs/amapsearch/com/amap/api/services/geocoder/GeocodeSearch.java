/*
 * Stand-in for the AMap search SDK's geocoder.GeocodeSearch (old services API): looks names and
 * points up with Android's Geocoder and answers the listener on the main thread (code 0 when
 * the look-up ran, 27 when it failed). Written from its callers.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SearchRunner;

/**
 * Turns place names into points and points into addresses.
 */
public class GeocodeSearch {

	/** The point is in AMap coordinates. */
	public static final String AMAP = "autonavi";
	/** The point is in GPS coordinates. */
	public static final String GPS = "gps";

	/** Receives the answers of {@link GeocodeSearch}. */
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Finds the address at the query's point; the answer goes to onRegeocodeSearched. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		SearchRunner.start(new SearchRunner.Job<RegeocodeResult>() {
			@Override
			public RegeocodeResult run() throws Exception {
				List<Address> found = SearchRunner.byPoint(context, query.getPoint(), 1);
				RegeocodeAddress address = new RegeocodeAddress();
				if (!found.isEmpty()) {
					Address a = found.get(0);
					address.setFormatAddress(SearchRunner.text(a));
					address.setProvince(a.getAdminArea());
					address.setCity(a.getLocality() != null ? a.getLocality() : a.getAdminArea());
					address.setDistrict(a.getSubLocality());
					address.setTownship(a.getSubAdminArea());
					address.setNeighborhood(a.getFeatureName());
					if (a.getThoroughfare() != null) {
						List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
						roads.add(new RegeocodeRoad(a.getThoroughfare()));
						address.setRoads(roads);
					}
				}
				return new RegeocodeResult(query, address);
			}

			@Override
			public void deliver(RegeocodeResult result, int code) {
				if (listener != null) {
					listener.onRegeocodeSearched(result, code);
				}
			}
		});
	}

	/** Finds the places with the query's name; the answer goes to onGeocodeSearched. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		SearchRunner.start(new SearchRunner.Job<GeocodeResult>() {
			@Override
			public GeocodeResult run() throws Exception {
				String name = query.getLocationName();
				if (query.getCity() != null && query.getCity().length() > 0 && name != null && !name.startsWith(query.getCity())) {
					name = query.getCity() + name;
				}
				List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
				for (Address a : SearchRunner.byName(context, name, 10)) {
					if (a.hasLatitude() && a.hasLongitude()) {
						list.add(new GeocodeAddress(SearchRunner.text(a), a.getAdminArea(),
								a.getLocality() != null ? a.getLocality() : a.getAdminArea(), a.getSubLocality(),
								new LatLonPoint(a.getLatitude(), a.getLongitude())));
					}
				}
				return new GeocodeResult(query, list);
			}

			@Override
			public void deliver(GeocodeResult result, int code) {
				if (listener != null) {
					listener.onGeocodeSearched(result, code);
				}
			}
		});
	}
}
