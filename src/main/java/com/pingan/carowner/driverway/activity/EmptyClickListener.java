/*
 * Click listener that ignores every click and keeps no reference to the activity it is given.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	
	EmptyClickListener(final TravelDiaryActivity activity) {
	}
	
	@Override
	public void onClick(View v) {
	}
}
