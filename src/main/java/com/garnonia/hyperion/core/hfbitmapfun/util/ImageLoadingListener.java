package com.garnonia.hyperion.core.hfbitmapfun.util;

import android.graphics.Bitmap;

/**
 * 图片加载过程.
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String url);

	void onLoadingFailed(String url, FailReason failReason);

	void onLoadingComplete(String url, Bitmap bitmap);

	void onLoadingCancelled(String url);
}
