package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

/**
 * Click handler for friend ranking, stored as the int "isRank": 0 is off and 1 is on. A missing
 * key reads as 0.
 */
class DriverWaySettingActivity$12 implements View.OnClickListener
{
  final DriverWaySettingActivity this$0;

  DriverWaySettingActivity$12(DriverWaySettingActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // A stored value other than 0 or 1 matches neither branch, so the click is ignored.
    if (this.this$0.preferences.getInt("isRank", 0) == 0)
    {
      TalkingdataCommon.addTalkData(this.this$0, "23010031", "畅驾设置－开启好友排名", null);
      this.this$0.preferences.edit().putInt("isRank", 1).apply();
      this.this$0.radio_pinganxing_friends_rank.setImageBitmap(this.this$0.on);
      // Contacts are compared only when ranking is switched on.
      this.this$0.dataPolicy.compareContacts(this.this$0);
    }
    else if (this.this$0.preferences.getInt("isRank", 0) == 1)
    {
      TalkingdataCommon.addTalkData(this.this$0, "23010032", "畅驾设置－关闭好友排名", null);
      this.this$0.preferences.edit().putInt("isRank", 0).apply();
      this.this$0.radio_pinganxing_friends_rank.setImageBitmap(this.this$0.off);
    }
  }
}
