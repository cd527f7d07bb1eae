package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;

class TravelDiaryActivity$5
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$5(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  /**
   * Logs the share click with TalkingData before opening the share sheet.
   */
  public void onClick(View paramView)
  {
    TalkingdataCommon.addTalkData(this.this$0, "点击分享按钮", "点击分享按钮", null);
    // The last four arguments are passed as null, null and false.
    ShareContent localShareContent = new ShareContent("\"行车伴侣\"之旅程", "带上\"行车伴侣\"，开车就能赚保费，快来加入吧~", "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1", R.drawable.icon, null, null, false);
    ShareManager.getInstance((Context)this.this$0).share(localShareContent, this.this$0, null, null);
  }
}
