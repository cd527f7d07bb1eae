package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.R;

/**
 * Day pager of the trip list: inflates the same day layout for every position and keeps the views
 * of live pages by position.
 */
public class V4PagerAdapter extends PagerAdapter {
	private final LayoutInflater inflater;
	private final int size;
	private final SparseArray<View> views = new SparseArray<View>();

	public V4PagerAdapter(Activity activity, int size) {
		this.size = size;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		views.remove(position);
	}

	@Override
	public int getCount() {
		return size;
	}

	/** 已创建的页面，没有时为 null */
	public View getViews(int position) {
		return views.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.driver_way_core_page, null);
		container.addView(view);
		views.put(position, view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
