package com.pingan.carowner.lib.util.cache;

import android.content.Context;

import com.pingan.carowner.lib.util.ImageCache;

/**
 * 应用共用的网络图片缓存（实现见 {@link ImageCache.AppCache}）。
 */
public class AppCache extends ImageCache.AppCache {

	public AppCache(Context context) {
		super(context);
	}
}
