/*
 * ScrollView that reports its vertical scroll offset to one listener, both while it is touched and
 * while it keeps moving after the finger lifts. Each touch event pushes the current offset. On
 * ACTION_UP, a handler message polls every 5 ms and re-posts itself until the offset stops
 * changing. Each polled value is reported, so the listener also sees the final resting position.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

//重写一个ScrollView  用于监听滚动事件  以及列表滚动时
public class GlideScrollListener extends  ScrollView{
	
	public GlideScrollListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public GlideScrollListener(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public GlideScrollListener(Context context) {
		super(context);
		
	}

	private  OnScrollListener onScrollListener;
	/**
	 * Offset at the last report or poll; the handler compares the new offset against it to tell
	 * that scrolling has stopped.
	 */
	private int lastScrollY;
	
	//设置滚动监听
		public void setOnScrollListener(OnScrollListener onScrollListener) {
			this.onScrollListener = onScrollListener;
		}
		
		//滚动接口
		public interface OnScrollListener{
			public void onScroll(int scrollY);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if(onScrollListener != null)
				onScrollListener.onScroll(lastScrollY = getScrollY());
			switch(ev.getAction()){
				case MotionEvent.ACTION_UP:
					handler.sendMessageDelayed(handler.obtainMessage(), 5);
					break;
			}
			return super.onTouchEvent(ev);
		}
		
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int scrollY = getScrollY();
				// Example: 120 then 140 differ, so another poll is queued; 140 then 140 match, so
				// polling stops, but 140 is still reported once more.
				if(lastScrollY != scrollY){
					lastScrollY = scrollY;
					handler.sendMessageDelayed(handler.obtainMessage(), 5);
				}
				if(onScrollListener != null){
					onScrollListener.onScroll(scrollY);
				}
			}
		};
		
}
