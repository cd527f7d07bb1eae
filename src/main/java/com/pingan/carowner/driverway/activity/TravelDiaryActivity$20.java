package com.pingan.carowner.driverway.activity;

import android.view.View;

/**
 * Dismisses the anomaly popup only while it is showing, so repeated clicks do nothing.
 */
class TravelDiaryActivity$20
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$20(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  public void onClick(View paramView)
  {
    if (this.this$0.TopPopupWindowAnomalou.isShowing())
      this.this$0.TopPopupWindowAnomalou.dismiss();
  }
}
