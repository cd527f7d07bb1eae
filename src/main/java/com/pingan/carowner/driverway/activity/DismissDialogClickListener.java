/*
 * Closes the settings activity's shared dialog when the view it is attached to is clicked, and
 * holds no other state.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

/**
 * 关闭dialog
 */
class DismissDialogClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    DismissDialogClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
    }

}
