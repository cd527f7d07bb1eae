package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class DriverMainActivity$19 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$19(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Not guarded by isclick, so repeated taps open several agreement screens.
    TalkingdataCommon.addTalkData(activity, "23010036", "首页－用户协议", null);
    activity.intent = new Intent(activity, AgreementActivity.class);
    activity.startActivity(activity.intent);
  }
}
