package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class DriverMainActivity$10 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$10(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The guard is cleared before the screen starts, so repeated taps open only one settings
    // screen.
    if (activity.isclick) {
      activity.isclick = false;
      activity.intent = new Intent(activity.getApplicationContext(), DriverWaySettingActivity.class);
      activity.startActivity(activity.intent);
      TalkingdataCommon.addTalkData(activity, "23010043", "首页－设置", null);
    }
  }
}
