package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.MainApplication;

class DriverWaySettingActivity$14 implements View.OnClickListener
{
  final DriverWaySettingActivity this$0;

  DriverWaySettingActivity$14(DriverWaySettingActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    MainApplication.logger.i("DriverWaySettingActivity", "设置页点击蓝牙选择");
    // With an empty bonded list, bondBlueToothDevice runs and BluetoothAffirm is set instead of
    // opening selection.
    if (this.this$0.bondedLists.size() == 0)
    {
      this.this$0.bondBlueToothDevice();
      this.this$0.BluetoothAffirm = true;
    }
    else
    {
      this.this$0.selectBluetooth();
    }
  }
}
