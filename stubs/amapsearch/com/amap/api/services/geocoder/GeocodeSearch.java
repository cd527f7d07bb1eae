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
		SearchRunner.byPoint(context, query.getPoint(), 1, new SearchRunner.AddressCallback() {
			@Override
			public void onAddresses(List<Address> found, int code) {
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
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, address), code);
				}
			}
		});
	}

	/** Finds the places with the query's name; the answer goes to onGeocodeSearched. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		String name = query.getLocationName();
		if (query.getCity() != null && query.getCity().length() > 0 && name != null && !name.startsWith(query.getCity())) {
			name = query.getCity() + name;
		}
		SearchRunner.byName(context, name, 10, new SearchRunner.AddressCallback() {
			@Override
			public void onAddresses(List<Address> found, int code) {
				List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
				for (Address a : found) {
					if (a.hasLatitude() && a.hasLongitude()) {
						list.add(new GeocodeAddress(SearchRunner.text(a), a.getAdminArea(),
								a.getLocality() != null ? a.getLocality() : a.getAdminArea(), a.getSubLocality(),
								new LatLonPoint(a.getLatitude(), a.getLongitude())));
					}
				}
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(query, list), code);
				}
			}
		});
	}
}
