package com.pingan.carowner.driverway.activity;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pingan.carowner.R;

/**
 * Returns to the overview map: zooms out, hides both bottom panels and clears the travelEvent and
 * humorRecord flags.
 */
class TravelDiaryActivity$3
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$3(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  public void onClick(View paramView)
  {
    this.this$0.changeCamera(1);
    // Setting lineDraw makes the next opening of the travel event panel rebuild the speed chart.
    this.this$0.lineDraw = true;
    this.this$0.mapZoom = false;
    this.this$0.buttonViewMapT.setVisibility(8);
    this.this$0.linearLayoutTravelEventBottom.setVisibility(8);
    this.this$0.linearLayoutHumorRecordBottom.setVisibility(8);
    this.this$0.linearLayoutTravelEvent.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background_white);
    this.this$0.linearLayoutHumorRecord.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background_white);
    this.this$0.imageViewTitleDriver.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_driver_record);
    this.this$0.imageViewTitleHumor.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_right);
    this.this$0.layoutMapAnomalous.setVisibility(0);
    this.this$0.travelEvent = false;
    this.this$0.humorRecord = false;
    // The keyboard is hidden only while the input method is active.
    if (this.this$0.inputMethodManage.isActive())
    {
      InputMethodManager localInputMethodManager = this.this$0.inputMethodManage;
      IBinder localIBinder = this.this$0.layoutBottom.getWindowToken();
      localInputMethodManager.hideSoftInputFromWindow(localIBinder, 0);
    }
  }
}
