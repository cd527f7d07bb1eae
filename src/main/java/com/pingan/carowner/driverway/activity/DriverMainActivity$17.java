package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.AchieveGain;

import java.util.ArrayList;

class DriverMainActivity$17 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$17(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TalkingdataCommon.addTalkData(activity, "23010009", "首页－点击里程目标领取按钮", null);
    // data must be non-null here. Only the first aim gain is claimed; a missing or empty list does
    // nothing.
    ArrayList gains = (ArrayList)activity.data.get("AIM_GAINS");
    if ((gains != null) && (gains.size() > 0)) {
      AchieveGain gain = (AchieveGain)gains.get(0);
      activity.dataPolicy.gainAchieve(null, String.valueOf(gain.getAchieveId()), activity);
    }
  }
}
