/*
 * Stand-in for the AMap search SDK's poisearch.PoiSearch (old services API): finds places by
 * name with Android's Geocoder and answers the listener on the main thread (code 0 when the
 * look-up ran, 27 when it failed). Written from its callers.
 */
package com.amap.api.services.poisearch;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchRunner;

/**
 * Searches places by keyword, a page at a time.
 */
public class PoiSearch {

	/** Receives the answers of {@link PoiSearch}. */
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** A keyword, a category and a city, with the page wanted. */
	public static class Query {
		private final String queryString;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
			this.category = category;
			this.city = city;
		}

		public String getQueryString() {
			return queryString;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getPageNum() {
			return pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Query)) {
				return false;
			}
			Query other = (Query) obj;
			return same(queryString, other.queryString) && same(category, other.category) && same(city, other.city)
					&& pageSize == other.pageSize && pageNum == other.pageNum;
		}

		@Override
		public int hashCode() {
			return (queryString == null ? 0 : queryString.hashCode()) * 31 + pageNum;
		}

		private static boolean same(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}
	}

	private final Context context;
	private Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}

	/** Searches the query's page; the answer goes to onPoiSearched. */
	public void searchPOIAsyn() {
		final Query q = query;
		String name = q.getQueryString();
		if (q.getCity() != null && q.getCity().length() > 0 && name != null && !name.startsWith(q.getCity())) {
			name = q.getCity() + name;
		}
		final int size = q.getPageSize() > 0 ? q.getPageSize() : 20;
		final int from = Math.max(q.getPageNum(), 0) * size;
		SearchRunner.byName(context, name, from + size, new SearchRunner.AddressCallback() {
			@Override
			public void onAddresses(List<Address> found, int code) {
				ArrayList<PoiItem> items = new ArrayList<PoiItem>();
				for (int i = from; i < found.size() && items.size() < size; i++) {
					Address a = found.get(i);
					if (a.hasLatitude() && a.hasLongitude()) {
						String text = SearchRunner.text(a);
						items.add(new PoiItem(String.valueOf(i), new LatLonPoint(a.getLatitude(), a.getLongitude()),
								a.getFeatureName() != null ? a.getFeatureName() : text, text));
					}
				}
				int pages = (found.size() + size - 1) / size;
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(q, items, pages), code);
				}
			}
		});
	}
}
