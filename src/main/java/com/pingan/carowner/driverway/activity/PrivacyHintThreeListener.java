/*
 * When tapped, logs the privacy-hint tap and opens DriverWaySetHintActivity with "drivert_set" set
 * to 3, storing the intent on the activity.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class PrivacyHintThreeListener implements OnClickListener {
    final DriverWaySettingActivity activity;

    PrivacyHintThreeListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The shared isclick flag gates the tap and is cleared at once, so a second quick tap does
        // nothing while it stays false.
        if(activity.isclick){
            activity.isclick=false;
        TalkingdataCommon.addTalkData(activity, "点击隱私问号",
                "点击隱私问号", null);
        activity.intent = new Intent(activity, DriverWaySetHintActivity.class);
        activity.intent.putExtra("drivert_set", 3);
        activity.startActivity(activity.intent);
        }
    }
}
