package com.pingan.carowner.activity;

import android.view.View;

/**
 * 新闻资讯标题：回到列表顶部。
 */
public class TitleClickListener implements View.OnClickListener {

	private final HeadLineNewsActivity activity;

	public TitleClickListener(HeadLineNewsActivity activity) {
		this.activity = activity;
	}

	/** 点标题回到列表顶部 */
	@Override
	public void onClick(View v) {
		if (activity.newsListFragment != null) {
			activity.newsListFragment.moveToTop();
		}
	}
}
