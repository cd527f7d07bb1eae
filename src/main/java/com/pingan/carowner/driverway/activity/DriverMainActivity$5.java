package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.model.AchieveGain;

class DriverMainActivity$5 implements View.OnClickListener {
  final DriverMainActivity activity;
  final AchieveGain levelFiveGain;

  DriverMainActivity$5(DriverMainActivity activity, AchieveGain levelFiveGain) {
    this.activity = activity;
    this.levelFiveGain = levelFiveGain;
  }

  @Override
  public void onClick(View view) {
    // The key is checked at click time; the captured gain is claimed only while data still holds
    // it.
    if (activity.data.containsKey("LEVEL_FIVE_GAIN")) {
      activity.showProgress();
      activity.dataPolicy.gainAchieve(null, String.valueOf(this.levelFiveGain.getAchieveId()), activity);
    } 
  }
}
