package com.pingan.carowner.driverway.activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;

class TravelDiaryActivity$8
  implements AMap.OnCameraChangeListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$8(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  /**
   * Both callbacks are empty, so camera moves trigger no work here.
   */
  public void onCameraChange(CameraPosition paramCameraPosition)
  {
  }

  public void onCameraChangeFinish(CameraPosition paramCameraPosition)
  {
  }
}
