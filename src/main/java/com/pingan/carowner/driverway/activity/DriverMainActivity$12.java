package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;

class DriverMainActivity$12 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$12(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The network state is stored now so the dialog's confirm handler can decide whether to sync.
    activity.isN = BitmapLoader.checkNetwork(activity);
    // The dialog appears only while the service is on; otherwise the tap does nothing.
    if (activity.pinganxing_service) {
      MessageDialogUtil.showAlertDialog(activity, "", "星途行已关闭，将无法记录您的行程", "知道了", null);
      MessageDialogUtil.setLeftListener(new DriverMainActivity$12$1(this));
    }
  }
}
