package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class DriverMainActivity$21 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$21(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TalkingdataCommon.addTalkData(activity, "23010037", "首页－查看礼包", null);
    // Opens the level-five gift dialog and records the view in analytics.
    activity.showLevelFivePresentDialog();
  }
}
