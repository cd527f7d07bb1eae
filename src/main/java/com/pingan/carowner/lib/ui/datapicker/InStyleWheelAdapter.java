/*
 * Shows a fixed array of objects on a wheel as text, using each element's toString and returning
 * null for indexes outside the array.
 */
package com.pingan.carowner.lib.ui.datapicker;

public class InStyleWheelAdapter implements WheelAdapter {
	private Object[] keyYear;
	
	public InStyleWheelAdapter(Object[] keyYear) {
		this.keyYear = keyYear;
	}
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return keyYear[index].toString();
		} else {
			return null;
		}
	}
	
	@Override
	public int getItemsCount() {
		return keyYear.length;
	}
	
	@Override
	public int getMaximumLength() {
		// Returns the element count, not a string length.
		return keyYear.length;
	}
}
