package com.valvabex.hybridframe.bridge;

import android.webkit.JavascriptInterface;

import com.valvabex.hybridframe.base.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 暂用方法，使用一个map来代替系统localstorage
 */
public class PafTempLocalStorage {

	private HashMap<String, String> mMap;

	public PafTempLocalStorage() {
		// LinkedHashMap keeps insertion order, which is the order key(index) walks.
		mMap = new LinkedHashMap<String, String>();
	}

	public void clear() {
		mMap.clear();
	}

	public String getItem(String key) {
		String result = null;
		result = mMap.get(key);
		return result;
	}

	public String key(String index) {
		String result = "";
		int indexInt = 0;
		try {
			indexInt = Integer.valueOf(index);
			Iterator<String> itr = mMap.keySet().iterator();
			// Skips index entries, then next() returns the following one. For example, "1" returns
			// the second key. A bad or too-large index throws, is caught, and leaves "".
			while (itr.hasNext() && --indexInt >= 0) {
				itr.next();
			}
			result = itr.next();
			LOG.d(PafTempLocalStorage.class.getSimpleName(), "index " + index + ", value : " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	public void removeItem(String key) {
		mMap.remove(key);
	}

	@JavascriptInterface
	public void setItem(String key, String value) {
		mMap.put(key, value);
	}

}
