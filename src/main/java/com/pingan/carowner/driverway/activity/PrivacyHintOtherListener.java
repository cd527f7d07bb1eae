/*
 * When tapped, logs the privacy-hint tap and opens DriverWaySetHintActivity with "drivert_set" set
 * to 2, storing the intent on the activity.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class PrivacyHintOtherListener implements       OnClickListener {
    final DriverWaySettingActivity activity;

    PrivacyHintOtherListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing the shared isclick flag before starting the screen means repeated taps open it
        // only once while the flag stays false.
        if(activity.isclick){
            activity.isclick=false;
        TalkingdataCommon.addTalkData(activity, "点击隱私问号",
                "点击隱私问号", null);
        activity.intent = new Intent(activity, DriverWaySetHintActivity.class);
        activity.intent.putExtra("drivert_set", 2);
        activity.startActivity(activity.intent);
        }
    }
}
