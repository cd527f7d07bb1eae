package com.pingan.carowner.driverway.activity;

import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.TravelRecord;

import java.math.BigDecimal;

class TravelDiaryActivity$9
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$9(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  /**
   * Opens or closes the travel event panel; the closing branch matches the reset in
   * TravelDiaryActivity$3.
   */
  public void onClick(View view)
  {
    TalkingdataCommon.addTalkData(this.this$0, "点击行程事件按钮", "点击行程事件按钮", null);
    if (this.this$0.inputMethodManage.isActive())
    {
      InputMethodManager localInputMethodManager = this.this$0.inputMethodManage;
      IBinder localIBinder = this.this$0.layoutBottom.getWindowToken();
      localInputMethodManager.hideSoftInputFromWindow(localIBinder, 0);
    }
    if (!this.this$0.travelEvent)
    {
      // Zooms the camera only once, while mapZoom is still false.
      if (!this.this$0.mapZoom)
        this.this$0.changeCamera(0);
      this.this$0.mapZoom = true;
      this.this$0.linearLayoutTravelEventBottom.setVisibility(0);
      this.this$0.layoutMapAnomalous.setVisibility(8);
      this.this$0.travelEvent = true;
      this.this$0.humorRecord = false;
      this.this$0.buttonViewMapT.setVisibility(0);
      this.this$0.linearLayoutHumorRecordBottom.setVisibility(8);
      view.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background);
      this.this$0.linearLayoutHumorRecord.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background_white);
      this.this$0.layoutBottom.startAnimation(this.this$0.animationIn);
      this.this$0.lineViewBottom.clearData();
      this.this$0.lineViewBottom.initAbnormalPreference();
      // The chart is rebuilt only once per opening; lineDraw is set back to true when the panel
      // closes.
      if ((this.this$0.lineDataSet != null) && (this.this$0.lineDraw))
      {
        this.this$0.mapBottomSpeed.clear();
        // horizontal step between points across the available width
        double d1 = (double)(this.this$0.screenWidth - this.this$0.dialogWidth) / this.this$0.lineDataSet.size();
        // Rounds half-up to 3 decimals, e.g. (1080 - 80) / 3 = 333.333... becomes 333.333.
        // lineDataSet must not be empty here: with size 0, d1 is infinite or NaN and the
        // BigDecimal constructor throws NumberFormatException.
        double d2 = new BigDecimal(d1).setScale(3, 4).doubleValue();
        int k = this.this$0.lineDataSet.size();
        for (int j = 0; j < k; j++)
        {
          TravelRecord localTravelRecord = (TravelRecord)this.this$0.lineDataSet.get(j);
          double d3 = this.this$0.linetop;
          // The y value rises 7.2 pixels per unit of speed above linetop, e.g. speed 10 is drawn
          // 72 pixels above it.
          double d4 = 2.0D * (3.6D * localTravelRecord.getSpeed());
          double d5 = d3 - d4;
          LineCoordinate localLineCoordinate = new LineCoordinate(j * d2 + this.this$0.dialogWidth / 2, d5);
          Message localMessage = new Message();
          localMessage.what = 1;
          localMessage.obj = localLineCoordinate;
          // arg1 stays 0 unless maptype is 7 or more; a null maptype throws here.
          if (localTravelRecord.getMaptype().intValue() >= 7)
            localMessage.arg1 = localTravelRecord.getMaptype().intValue();
          this.this$0.ttsHandler.sendMessage(localMessage);
          // The key truncates the x value, so with d2 below 1 several records share one key.
          int m = (int)(d2 * j) + this.this$0.dialogWidth / 2;
          this.this$0.mapBottomSpeed.put(m, localTravelRecord);
        }
        // Cleared so that toggling the panel again without a close does not redraw the same
        // points.
        this.this$0.lineDraw = false;
      }
      this.this$0.layoutDialogLine.setVisibility(8);
      this.this$0.relativeLayoutEventDialog.setVisibility(8);
    }
    else
    {
      this.this$0.lineDraw = true;
      this.this$0.changeCamera(1);
      this.this$0.mapZoom = false;
      this.this$0.travelEvent = false;
      this.this$0.humorRecord = false;
      this.this$0.buttonViewMapT.setVisibility(8);
      this.this$0.layoutMapAnomalous.setVisibility(0);
      this.this$0.imageViewTitleDriver.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_driver_record);
      view.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background_white);
      this.this$0.layoutBottom.startAnimation(this.this$0.animationOut);
    }
    this.this$0.buttonViewMapT.setAlpha(100.0F);
  }
}
