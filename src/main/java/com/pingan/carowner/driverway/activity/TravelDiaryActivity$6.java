package com.pingan.carowner.driverway.activity;

import android.view.View;

class TravelDiaryActivity$6
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$6(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  public void onClick(View paramView)
  {
    // This click only posts message 6 to ttsHandler.
    this.this$0.ttsHandler.sendEmptyMessage(6);
  }
}
