package com.pingan.carowner.driverway.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pingan.driverway.tools.DriverWayUtil;

class DriverWaySettingActivity$16$2
  implements DialogInterface.OnClickListener
{
  final DriverWaySettingActivity$16 this$1;

  DriverWaySettingActivity$16$2(DriverWaySettingActivity$16 outer)
  {
    this.this$1 = outer;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // Index 0 runs the first test with the activity. Index 1 runs the second with the application
    // context.
    switch (which)
    {
    case 0:
      DriverWayUtil.runFirstTest(this.this$1.this$0);
      break;
    case 1:
      DriverWayUtil.runSecondTest(this.this$1.this$0.getApplicationContext());
      break;
    default:
      break;
    }
    // testNameArr[which] is read for every index, so an index outside the array throws
    // ArrayIndexOutOfBoundsException.
    Toast.makeText(this.this$1.this$0, "运行：" + this.this$1.this$0.testNameArr[which], 0).show();
  }
}
