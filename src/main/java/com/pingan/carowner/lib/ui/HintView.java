/*
 * Shows a text hint in a linear layout, then after a delay slides the whole view up by its own
 * height over one second and hides it. Each show call sets the text, cancels the hide queued by an
 * earlier call and queues a new one on the text view, so repeated calls restart the countdown.
 * When the timer fires, showHideAnimation plays the slide and sets the view to GONE once it ends.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

public class HintView extends LinearLayout {
	/**
	 * The offset goes from 0 to -1 of the view's own height, so the view moves up out of its
	 * bounds. The same Animation instance is reused on every hide.
	 */
	Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f);

	private TextView tv;
	private Runnable mPendingHide;
	public HintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHiddenAction.setDuration(1000);

		LayoutInflater inflater = LayoutInflater.from(context);
		tv = (TextView) inflater.inflate(R.layout.ui_hint_view, null);

		addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	final void showHideAnimation() {
		startAnimation(mHiddenAction);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
			}
		});
	}

	public TextView msgTv() {
		return tv;
	}

	public void show(String text) {
		// The default delay before the slide starts is 1000 ms.
		show(text, 1000);
	}

	public void show(String text, long first_delay) {
		setVisibility(VISIBLE);
		tv.setText(text);
		// Removing the older runnable means a show that arrives before an earlier hide fires is
		// not hidden early by that earlier timer. Only the latest call's delay counts.
		tv.removeCallbacks(mPendingHide);
		mPendingHide = new Runnable() {
			public void run() {
				showHideAnimation();
			}
		};
		tv.postDelayed(mPendingHide, first_delay);
	}
}
