/*
 * Opens a new AlertDialog listing the activity's testNameArr on each click. Item taps go to
 * TestSchemeItemListener and the cancel button to TestSchemeCancelListener, both built with this
 * listener.
 */
package com.pingan.carowner.driverway.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 显示测试方案选择列表
 */
class TestSchemeClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    TestSchemeClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.activity).setTitle("选择测试方案")
                .setItems(this.activity.testNameArr, new TestSchemeItemListener(this))
                .setNegativeButton("取消", new TestSchemeCancelListener(this)).show();
    }
}
