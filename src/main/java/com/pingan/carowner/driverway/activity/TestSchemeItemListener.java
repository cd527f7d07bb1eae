package com.pingan.carowner.driverway.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pingan.driverway.tools.DriverWayUtil;

/**
 * 测试方案列表的选择：0 删除运算结果数据，1 开启行程划分运算。
 */
class TestSchemeItemListener implements DialogInterface.OnClickListener {

    final TestSchemeClickListener clickListener;

    TestSchemeItemListener(TestSchemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DriverWaySettingActivity activity = this.clickListener.activity;
        switch (which) {
        case 0:
            DriverWayUtil.runFirstTest(activity);
            break;
        case 1:
            DriverWayUtil.runSecondTest(activity.getApplicationContext());
            break;
        default:
            return;
        }
        Toast.makeText(activity, "运行：" + activity.testNameArr[which], Toast.LENGTH_SHORT).show();
    }
}
