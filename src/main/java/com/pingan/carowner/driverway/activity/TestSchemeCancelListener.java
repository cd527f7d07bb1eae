package com.pingan.carowner.driverway.activity;

import android.content.DialogInterface;

/**
 * 测试方案列表的取消：只关闭列表。
 */
class TestSchemeCancelListener implements DialogInterface.OnClickListener {

    final TestSchemeClickListener clickListener;

    TestSchemeCancelListener(TestSchemeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
