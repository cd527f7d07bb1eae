package com.pingan.carowner.driverway.activity;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and changes no setting.
 */
class DriverWaySettingActivity$16$1
  implements DialogInterface.OnClickListener
{
  final DriverWaySettingActivity$16 this$1;

  DriverWaySettingActivity$16$1(DriverWaySettingActivity$16 outer)
  {
    this.this$1 = outer;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
