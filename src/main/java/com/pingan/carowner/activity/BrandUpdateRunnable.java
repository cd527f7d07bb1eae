package com.pingan.carowner.activity;

import android.graphics.Bitmap;

import com.pingan.carowner.lib.util.ImageCache;

/**
 * 车价评估品牌页：品牌图片下载结果。
 */
public class BrandUpdateRunnable implements Runnable {

	private final PAHaoCheCarBrandActivity activity;
	private final ImageCache.AppCache.ImageEvent event;

	public BrandUpdateRunnable(PAHaoCheCarBrandActivity activity, ImageCache.AppCache.ImageEvent event) {
		this.activity = activity;
		this.event = event;
	}

	/** 品牌图片下载完成时显示在对应的热门品牌上，失败时重新下载（有次数限制） */
	@Override
	public void run() {
		if (event.status != ImageCache.AppCache.STATUS_SUCCESS) {
			activity.loadBrandLogo(event.url);
			return;
		}
		Bitmap logo = activity.imageLoader.getBitmapCache().get(ImageCache.ImageKeyUtil.toKey(event.url));
		if (logo == null) {
			return;
		}
		for (int i = 0; i < activity.hotBrands.size() && i < activity.hotCarImages.length; i++) {
			if (event.url.equals(activity.hotBrands.get(i).getLogoUrl())) {
				activity.hotCarImages[i].setImageBitmap(logo);
			}
		}
	}
}
