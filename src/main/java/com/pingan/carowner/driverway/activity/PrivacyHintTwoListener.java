/*
 * When tapped, logs the privacy-hint tap and opens DriverWaySetHintActivity with "drivert_set" set
 * to 2, storing the intent on the activity.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class PrivacyHintTwoListener implements OnClickListener {
    final DriverWaySettingActivity activity;

    PrivacyHintTwoListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs only while the shared isclick flag is true and clears it first, so further taps are
        // ignored until it is set true again.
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
