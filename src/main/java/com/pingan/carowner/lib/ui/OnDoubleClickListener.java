package com.pingan.carowner.lib.ui;

import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener{
	boolean waitDouble = true;
	
	private final static long DOUBLE_CLICK_INTERVAL = 500; //500毫秒，即0.5s
	
	/**
	 * 单击事件
	 * @param v
	 */
	public abstract void onSingelClick(View v);
	
	/**
	 * 双击事件
	 * @param v
	 */
	public abstract void onDoubleClick(View v);
	
	@Override
	public void onClick(final View v) {
		// The first click arms a 500 ms timer. A second click inside that window fires
		// onDoubleClick and resets the flag, so the timer's check fails and no single click
		// follows.
		if (waitDouble) {
			waitDouble = false;
			new Thread() {
				public void run() {
					try {
						sleep(DOUBLE_CLICK_INTERVAL);
						if(!waitDouble){
							waitDouble = true;
							// The timer runs off the UI thread, so the single click is posted back to it.
							v.post(new Runnable() {
								public void run() {
									onSingelClick(v);
								}
							});
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			waitDouble = true;
			onDoubleClick(v);
		}
	}

}
