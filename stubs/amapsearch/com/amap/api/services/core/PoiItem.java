/*
 * Stand-in for the AMap search SDK's core.PoiItem (the old services API its callers use).
 * Written from its callers and from the map2d overlays that take it.
 */
package com.amap.api.services.core;

/**
 * A place found by a search: its id, position, name and a short description.
 */
public class PoiItem {

	private final String poiId;
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	@Override
	public String toString() {
		return title;
	}
}
