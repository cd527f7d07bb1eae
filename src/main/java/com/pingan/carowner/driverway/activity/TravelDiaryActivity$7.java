package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

class TravelDiaryActivity$7
  implements View.OnClickListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$7(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  public void onClick(View paramView)
  {
    // Only the right-hand 确定 button leads to the delete request.
    MessageDialogUtil.showAlertDialog(this.this$0, "删除行程", "行程相关信息都将被删除，你确定要删除此行程吗？", "取消", "确定");
    MessageDialogUtil.setLeftListener(new TravelDiaryActivity$7$1(this));
    MessageDialogUtil.setRightListener(new TravelDiaryActivity$7$2(this));
  }
}
