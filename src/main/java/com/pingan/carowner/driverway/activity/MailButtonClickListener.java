/*
 * Toggles the message filter, group index 5, on the travel diary map. Each click flips the flag at
 * index 5 of the activity's buttonCondition, shows the matching button icon and passes the new
 * state to setAbnormal. It then refreshes that marker group when the map exists.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class MailButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	MailButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TalkingdataCommon.addTalkData(activity, "点击短信按钮", "点击短信按钮", null);
		// Index 5 is the group that RouteMarkerInitializer hands to addMarkerTo for maptypes 14
		// and 15, sending and reading messages.
		if (!activity.buttonCondition.get(5)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_mail);
			activity.imageViewMailSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(5, true);
			activity.setAbnormal(5, true);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_mail_no);
			activity.imageViewMailSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(5, false);
			activity.setAbnormal(5, false);
		}
		// With no map yet, the flag, the icon and lineDraw still change; only the marker refresh
		// is skipped.
		if (activity.aMap != null) {
			activity.setMarkerVisble(5);
			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}
}
