/*
 * Pages a channel list into a ViewPager, one ChannelPage per group of up to eight channels. Each
 * created page gets the shared click and load listeners, the full channel list and its page
 * number, is reported to OnCreatePageListener and is tracked in pageList until destroyed. setData
 * swaps the list, pushes it to every live page and resizes the pager to a fixed density-scaled
 * height.
 */
package com.pingan.carowner.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.entity.Channel;
import com.pingan.carowner.lib.ui.ChannelPage;
import com.pingan.carowner.lib.ui.ChannelPage.OnLoadChannelPageListener;

import java.util.ArrayList;

public class ChannelPagerAdapter extends PagerAdapter {

	public interface OnCreatePageListener {
		public void onCreatePage(ChannelPage page, int index);
	}

	private ArrayList<ChannelPage> pageList = new ArrayList<ChannelPage>();
	private OnCreatePageListener listener;
	private ArrayList<Channel> channelList;
	private OnClickListener clickListener;
	private OnLoadChannelPageListener onLoadChannelPageListener;

	@Override
	public int getCount() {
		// Rounds up, so 17 channels give (17 + 7) / 8 = 3 pages; a null list gives none.
		return channelList == null ? 0 : (channelList.size() + 7) / 8;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Every page receives the whole list and setPageNum selects its part. Listeners are read
		// here, so setters called later reach only pages created afterwards.
		ChannelPage page = new ChannelPage(container.getContext());
		page.setOnItemClickListener(clickListener);
		page.setOnLoadChannelPageListener(onLoadChannelPageListener);
		page.setData(channelList);
		page.setPageNum(position);
		((ViewGroup) container).addView(page);
		if (listener != null) {
			listener.onCreatePage(page, position);
		}
		pageList.add(page);
		return page;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
		// Dropping destroyed pages keeps updateData from touching views that are no longer
		// attached.
		pageList.remove(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The page view is its own key object.
		return view == obj;
	}

	public void setData(ArrayList<Channel> channelList) {
		this.channelList = channelList;
		updateData();
	}

	public void setListener(OnCreatePageListener listener) {
		this.listener = listener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	public void setsetOnLoadChannelPageListener(OnLoadChannelPageListener listener) {
		this.onLoadChannelPageListener = listener;
	}

	private float getSpValue(float value) {
		float scaleDensity = 0f;
		// scaleDensity is always 0 here, so the screen densityDpi is used.
		float size = (scaleDensity == 0f) ? MainApplication.getInstance().getResources().getDisplayMetrics().densityDpi : scaleDensity;
		// Scales against the 160 dpi baseline: 70 at 480 dpi gives 480 * 70 / 160 = 210.
		return size * value / DisplayMetrics.DENSITY_DEFAULT;
	}

	public void updateData() {
		View container = null;
		for (ChannelPage page : pageList) {
			page.setData(channelList);
			// Live pages share the pager as parent, so the last one supplies the container; with
			// no live pages it stays null and the height is left alone.
			container = (View) page.getParent();
		}
		updatePagerHeight(container);
	}

	private void updatePagerHeight(View container) {
		if (container != null) {
			// The pager must sit in a RelativeLayout, or this cast throws.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
			// Two 70 units, two 8 units and one 14 unit, 170 in all: at 480 dpi that is 420 + 48 +
			// 42 = 510 pixels.
			int height = (int) (2 * getSpValue(70f) + 2 * getSpValue(8f) + getSpValue(14f));
			// Layout params are reapplied only when the height actually changes.
			if (params.height != height) {
				params.height = height;
				container.setLayoutParams(params);
			}
		}
	}
}
