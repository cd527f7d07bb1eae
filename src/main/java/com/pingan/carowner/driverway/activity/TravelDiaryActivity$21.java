package com.pingan.carowner.driverway.activity;

import android.widget.PopupWindow;

import com.pingan.carowner.R;

/**
 * Runs however the popup is dismissed and puts the map icon back to its right-pointing image.
 */
class TravelDiaryActivity$21
  implements PopupWindow.OnDismissListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$21(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  public void onDismiss()
  {
    this.this$0.imageViewAnomalousMap.setBackgroundResource(R.drawable.driver_day_travel_diary_map_abnormal_right);
  }
}
