/*
 * Right-button handler of an UnselfMessageDialogUtil dialog, tied to an
 * ObdSwitchToPhoneClickListener. Its onClick does nothing, so that button starts no switch.
 */
package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;

class PhoneSwitchRightListener implements UnselfMessageDialogUtil.OnRightListener {

    final ObdSwitchToPhoneClickListener clickListener;

    PhoneSwitchRightListener(ObdSwitchToPhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick() {
    }

}
