package com.pingan.carowner.lib.ui.datapicker;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 *允许最大的字符串长度
	 */
	public int getMaximumLength();
	
	/**
	 * Gets count of items
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
}
