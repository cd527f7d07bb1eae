/*
 * Sends a protect-state request through sendProtectRequest based on terminalForeState. It requests
 * target state 1 when the state is 0, and target state 0 for any other value, passing along the
 * failure text to show.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

/**
 * 设防撤防按钮监听
 */
class ProtectButtonClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    ProtectButtonClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // For example, state 2 falls through to the default branch and sends 0 with the second
        // message.
        switch (this.activity.terminalForeState) {
            case 0: // 设防请求
                this.activity.sendProtectRequest(1, "设防失败");
                break;
            case 1: // 撤防请求
            case 2:
            default:
                this.activity.sendProtectRequest(0, "撤防失败");
                break;
        }
    }

}
