package com.pingan.carowner.date.wheel;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    /**
     * length of first wheel text.
     * 
     * @return the max length(like "1999") of this kind wheel text.
     */
    int getMaximumLength();
}
