package com.pingan.carowner.activity;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * 功能介绍图布局完成后，按图片比例设置高度，使长图按屏宽完整显示。
 */
public class IntroduceImageTask implements Runnable {

	private final CommonFuncIntroduceActivity activity;

	public IntroduceImageTask(CommonFuncIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Drawable drawable = activity.introImage.getDrawable();
		int width = activity.introImage.getWidth();
		if (drawable == null || width == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		// 介绍图按屏宽铺满，高度按原图比例
		ViewGroup.LayoutParams params = activity.introImage.getLayoutParams();
		params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		activity.introImage.setLayoutParams(params);
	}
}
