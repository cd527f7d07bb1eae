package com.pingan.carowner.lib.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * 内存中的图片（按键），超过容量时丢掉最久未用的。
 */
public class BitmapCache {
	private final int capacity;
	private final LinkedHashMap<String, Bitmap> map;

	public BitmapCache(int capacity) {
		this.capacity = capacity;
		this.map = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				return size() > BitmapCache.this.capacity;
			}
		};
	}

	public synchronized boolean containsKey(String key) {
		Bitmap b = map.get(key);
		return b != null && !b.isRecycled();
	}

	public synchronized Bitmap get(String key) {
		return map.get(key);
	}

	public synchronized void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			map.put(key, bitmap);
		}
	}

	public synchronized Bitmap remove(String key) {
		return map.remove(key);
	}

	public synchronized boolean hasImages() {
		return !map.isEmpty();
	}

	public synchronized void clear() {
		map.clear();
	}
}
