/*
 * Opens DriverWaySetHintActivity with "drivert_set" set to 0, guarded by the activity's isclick
 * flag.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

class OpenHintClickListener implements View.OnClickListener {

    final DriverWaySettingActivity activity;

    OpenHintClickListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isclick) {
            // Clearing isclick first makes later taps do nothing until isclick is set back to
            // true, so only one hint screen is launched per reset.
            this.activity.isclick = false;
            this.activity.intent = new Intent(this.activity, DriverWaySetHintActivity.class);
            this.activity.intent.putExtra("drivert_set", 0);
            this.activity.startActivity(this.activity.intent);
        }
    }

}
