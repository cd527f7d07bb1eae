package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;

/**
 * OBD 模式下切回手机模式：先确认，确认后以手机终端注册（PhoneSwitchLeftListener）。
 */
class ObdSwitchToPhoneClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    ObdSwitchToPhoneClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UnselfMessageDialogUtil.showAlertDialog(this.activity, "", "切换到手机模式后，您本周积分成就将仅计算手机记录的行程。", "确定", "取消");
        UnselfMessageDialogUtil.setRightListener(new PhoneSwitchRightListener(this));
        UnselfMessageDialogUtil.setLeftListener(new PhoneSwitchLeftListener(this));
    }
}
