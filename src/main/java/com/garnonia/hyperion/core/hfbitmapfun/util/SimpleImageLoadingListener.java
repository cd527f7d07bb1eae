package com.garnonia.hyperion.core.hfbitmapfun.util;

import android.graphics.Bitmap;

/**
 * 只关心部分回调时继承它.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String url) {
	}

	@Override
	public void onLoadingFailed(String url, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String url, Bitmap bitmap) {
	}

	@Override
	public void onLoadingCancelled(String url) {
	}
}
