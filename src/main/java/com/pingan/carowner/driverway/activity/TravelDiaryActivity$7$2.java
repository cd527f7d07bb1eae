package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

class TravelDiaryActivity$7$2
  implements MessageDialogUtil.OnRightListener
{
  final TravelDiaryActivity$7 this$1;

  TravelDiaryActivity$7$2(TravelDiaryActivity$7 param7)
  {
    this.this$1 = param7;
  }

  public void onClick()
  {
    // initDialog is called before progressDialog.show(), the same order as the comment upload.
    this.this$1.this$0.initDialog("删除中...");
    this.this$1.this$0.progressDialog.show();
    // The trip is identified by stime, travelId and endTime; the activity is passed as the
    // callback target.
    this.this$1.this$0.dataPolicy.delTrip(false, this.this$1.this$0.stime, this.this$1.this$0.travelId, this.this$1.this$0.endTime, this.this$1.this$0);
  }
}
