package com.pingan.carowner.date.wheel;

import com.pingan.carowner.lib.ui.datapicker.WheelView;

/**
 * ChangedListener.
 */
public interface OnWheelChangedListener {
    /**
     * 
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
