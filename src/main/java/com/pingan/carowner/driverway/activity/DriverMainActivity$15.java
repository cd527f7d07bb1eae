package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class DriverMainActivity$15 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$15(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // No isclick guard here, so each tap starts another DriverWaySafeTrips instance.
    TalkingdataCommon.addTalkData(activity, "23010008", "首页－进入详情－星途365", null);
    activity.intent = new Intent(activity, DriverWaySafeTrips.class);
    activity.startActivity(activity.intent);
  }
}
