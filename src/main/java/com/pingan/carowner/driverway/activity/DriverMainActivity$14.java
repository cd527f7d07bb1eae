package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.MobileFirstPageDTO;

import java.util.Map;

class DriverMainActivity$14 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$14(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Both analytics events fire on every tap, even when the isclick guard blocks the launch.
    TalkingdataCommon.addTalkData(activity, "23010003", "首页－点击排行榜", null);
    TalkingdataCommon.addTalkData(activity, "点击我的成就", "点击我的成就", null);
    if (activity.isclick) {
      activity.isclick = false;
      activity.intent = new Intent(activity, DriverRankActivity.class);
      Map map;
      MobileFirstPageDTO dto;
      // Score and defeat extras are added only when data and firstPageDTO exist; otherwise the
      // rank screen starts without them.
      if (activity.data != null) {
        map = activity.data;
        dto = (MobileFirstPageDTO)map.get("firstPageDTO");
        if (dto != null) {
          activity.intent.putExtra("com.pingan.thisWeekDrivingScore", dto.getThisWeekDrivingScore());
          activity.intent.putExtra("com.pingan.defeatPercent", dto.getDefeatPercent());
        }
      }
      activity.startActivity(activity.intent);
    }
  }
}
