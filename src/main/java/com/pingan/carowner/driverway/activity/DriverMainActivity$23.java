package com.pingan.carowner.driverway.activity;

import android.os.SystemClock;

class DriverMainActivity$23 implements Runnable {
  final DriverMainActivity activity;

  DriverMainActivity$23(DriverMainActivity activity) {
    this.activity = activity;
  }

  // Advances the banner every three seconds until stopped.
  @Override
  public void run() {
    // Runs off the UI thread because it sleeps. One more advance can post after isStop is set
    // during the sleep.
    while (!activity.isStop) {
      SystemClock.sleep(3000L);
      activity.runOnUiThread(new DriverMainActivity$23$1(this));
    } 
  }
}
