/*
 * Listener that hides both bottom panels of TravelDiaryActivity, the travel-event one and the
 * humor-record one, once an animation ends; the start and repeat callbacks do nothing.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final TravelDiaryActivity activity;
	
	AnimationEndListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.linearLayoutTravelEventBottom.setVisibility(View.GONE);
		activity.linearLayoutHumorRecordBottom.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
