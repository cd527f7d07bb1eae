package com.pingan.carowner.activity;

import android.support.v4.view.ViewPager;

/**
 * 首页 ViewPager 翻页：记下当前页，供右上角布局与状态保存使用。
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	private final MainActivity activity;

	public MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.curPosition = position;
	}
}
