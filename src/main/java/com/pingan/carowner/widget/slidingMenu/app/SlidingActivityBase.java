/*
 * Contract for an activity that hosts a SlidingMenu: set the view behind the content by layout id
 * or by view, reach the menu, open or toggle it, and switch the action bar's sliding.
 */
package com.pingan.carowner.widget.slidingMenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.widget.slidingMenu.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
