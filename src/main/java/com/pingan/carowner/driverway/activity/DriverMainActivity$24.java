package com.pingan.carowner.driverway.activity;

import android.view.View;

class DriverMainActivity$24 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$24(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {}
}
