/*
 * When tapped, records the event through TalkingdataCommon and opens DriverWaySetHintActivity with
 * "drivert_set" set to 1, keeping the intent in the activity's intent field.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

class PowerHintClickListener implements         OnClickListener {
    final DriverWaySettingActivity activity;

    PowerHintClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while activity.isclick is true and clears it first, so further taps do nothing
        // until the flag is set true again.
        if(activity.isclick){
            activity.isclick=false;
        TalkingdataCommon.addTalkData(activity, "点击省电问号",
                "点击省电问号", null);
        activity.intent = new Intent(activity, DriverWaySetHintActivity.class);
        activity.intent.putExtra("drivert_set", 1);
        activity.startActivity(activity.intent);
        }
    }
}
