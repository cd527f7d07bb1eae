package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.driverway.util.DataPolicy;

class DriverMainActivity$2 implements Runnable {
  final DriverMainActivity activity;

  DriverMainActivity$2(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Loads today's daily data and trip list, using the date text from mFormat2.
    new DataPolicy(activity).getTcsDailyAndTripList(true, activity.mFormat2.format(Long.valueOf(activity.todayTime)), activity);
  }
}
