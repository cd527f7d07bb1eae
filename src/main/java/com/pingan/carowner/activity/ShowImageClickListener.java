package com.pingan.carowner.activity;

import android.view.View;

/**
 * 大图页：点图片返回。
 */
public class ShowImageClickListener implements View.OnClickListener {

	private final ShowImageActivity activity;

	public ShowImageClickListener(ShowImageActivity activity) {
		this.activity = activity;
	}

	/** 点图片关闭大图 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
