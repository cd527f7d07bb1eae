/*
 * Callback for a tap on a bottom menu entry, identified by its position.
 */
package com.pingan.carowner.fragments;

public interface IclickBottomMenuListener {
	public void onClickMenu (int position);
}
