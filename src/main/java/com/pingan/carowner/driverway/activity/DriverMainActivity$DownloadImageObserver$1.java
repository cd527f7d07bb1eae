package com.pingan.carowner.driverway.activity;

import android.widget.ImageView;

import com.pingan.carowner.lib.util.ImageCache.AppCache.ImageEvent;

/**
 * Fills the banner view that carries the same tag as the image event.
 */
class DriverMainActivity$DownloadImageObserver$1 implements Runnable {

	final com.pingan.carowner.driverway.activity.DriverMainActivity.DownloadImageObserver observer;
	final ImageEvent request;

	DriverMainActivity$DownloadImageObserver$1(
			DriverMainActivity.DownloadImageObserver observer,
			ImageEvent request) {
		this.observer = observer;
		this.request = request;
	}

	@Override
	public void run() {
		// Any state other than 3 leaves the banner unchanged.
		if (request.state == 3) {
			ImageView imageview = observer.activity
					.findBannerViewByTag(request.tag);
			observer.activity.fillImage(imageview,
					request.image, request.tag);
		}
	}
}
