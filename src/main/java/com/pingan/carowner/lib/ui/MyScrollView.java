package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知监听者位置变化的 ScrollView。
 */
public class MyScrollView extends ScrollView {

	/** 滚动位置变化 */
	public interface ScrollViewListener {
		void setScrollViewListener(int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener listener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null) {
			listener.setScrollViewListener(x, y, oldx, oldy);
		}
	}
}
