package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.model.AchieveGain;

class DriverMainActivity$4 implements View.OnClickListener {
  final DriverMainActivity activity;
  final AchieveGain firstSetupGain;

  DriverMainActivity$4(DriverMainActivity activity, AchieveGain firstSetupGain) {
    this.activity = activity;
    this.firstSetupGain = firstSetupGain;
  }

  @Override
  public void onClick(View view) {
    // The key is checked at click time, so the captured gain is claimed only while data still
    // holds it.
    if (activity.data.containsKey("FIRST_SETUP_GAIN")) {
      activity.showProgress();
      activity.dataPolicy.gainAchieve(null, String.valueOf(this.firstSetupGain.getAchieveId()), activity);
    } 
  }
}
