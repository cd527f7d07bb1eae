/*
 * Handles the OBD switch button on the settings page. When the IS_OBD preference is 1, it shows a
 * confirm dialog whose left listener sends the bind request and whose right listener does nothing.
 * Otherwise it opens OBDIntroduceActivity, and that includes the case where the preference is
 * absent and defaults to 0.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.pingan.carowner.driverway.obd.OBDIntroduceActivity;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;

/**
 * obd切换监听
 */
class ObdSwitchClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    ObdSwitchClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PreferenceManager.getDefaultSharedPreferences(this.activity).getInt(Constants.IS_OBD, 0) == 1) {
            UnselfMessageDialogUtil.showAlertDialog(this.activity, "", "切换到OBD模式后，您本周积分成就将仅计算OBD记录的行程。", "确定", "取消");
            UnselfMessageDialogUtil
                    .setRightListener(new ObdSwitchRightListener(this));
            UnselfMessageDialogUtil.setLeftListener(new ObdSwitchLeftListener(this));
        } else {
            // The intent is kept in the activity's shared intent field.
            this.activity.intent = new Intent(this.activity, OBDIntroduceActivity.class);
            this.activity.startActivity(this.activity.intent);
        }
    }

}
