package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class DriverMainActivity$16 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$16(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Unlike the guarded buttons, each tap starts a new DriverEverydayActivity.
    TalkingdataCommon.addTalkData(activity, "23010041", "首页－进入详情－天天乐驾", null);
    activity.intent = new Intent(activity, DriverEverydayActivity.class);
    activity.startActivity(activity.intent);
  }
}
