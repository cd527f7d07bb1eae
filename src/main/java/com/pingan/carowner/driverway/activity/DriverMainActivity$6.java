package com.pingan.carowner.driverway.activity;

import android.animation.ValueAnimator;
import android.view.View;

class DriverMainActivity$6 implements ValueAnimator.AnimatorUpdateListener {
  final DriverMainActivity activity;
  final View view;

  DriverMainActivity$6(DriverMainActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    // The animated value sets alpha and both scales together; 0.5 gives a half-transparent,
    // half-size view.
    float f = ((Float)animator.getAnimatedValue()).floatValue();
    this.view.setAlpha(f);
    this.view.setScaleX(f);
    this.view.setScaleY(f);
  }
}
