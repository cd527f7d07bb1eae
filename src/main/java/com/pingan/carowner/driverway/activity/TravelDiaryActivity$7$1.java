package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

class TravelDiaryActivity$7$1
  implements MessageDialogUtil.OnLeftListener
{
  final TravelDiaryActivity$7 this$1;

  TravelDiaryActivity$7$1(TravelDiaryActivity$7 param7)
  {
    this.this$1 = param7;
  }

  /**
   * Cancel runs nothing, so no delete request is sent.
   */
  public void onClick()
  {
  }
}
