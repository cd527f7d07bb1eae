package com.pingan.carowner.lib.ui.datapicker;

/**
 * Wheel scrolling listener interface.
 * <p>The onScrollingStarted() method is called whenever the wheel starts its scrolling
 * <br>The onScrollingFinished() method is called whenever the wheel stops its scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
