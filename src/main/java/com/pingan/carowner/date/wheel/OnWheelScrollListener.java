package com.pingan.carowner.date.wheel;

import com.pingan.carowner.lib.ui.datapicker.WheelView;

/**
 * ScrollingListener.
 */
public interface OnWheelScrollListener {
    /**
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
