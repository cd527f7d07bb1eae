package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class DriverMainActivity$11 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$11(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The shared isclick guard blocks duplicate launches; analytics is sent only when the guard
    // passes.
    if (activity.isclick) {
      activity.isclick = false;
      TalkingdataCommon.addTalkData(activity, "23010007", "首页－点击今日行程", null);
      activity.intent = new Intent(activity.getApplicationContext(), DriverCoreActivity.class);
      activity.startActivity(activity.intent);
    }
  }
}
