/*
 * Right-button handler for the OBD switch confirm dialog. Its onClick does nothing, so choosing
 * that button sends no bind request.
 */
package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;

/**
 * obd切换
 */
class ObdSwitchRightListener implements UnselfMessageDialogUtil.OnRightListener {

    final ObdSwitchClickListener clickListener;

    ObdSwitchRightListener(ObdSwitchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
    }

}
