/*
 * Toggles the overspeed filter, group index 0, on the travel diary map. A click flips
 * buttonCondition[0], loads and shows the matching icon through the shared bitmap field, and
 * passes the state to setAbnormal. When aMap exists it reapplies group 0 marker visibility and
 * redraws.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class SpeedButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	SpeedButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TalkingdataCommon.addTalkData(activity, "点击超速按钮", "点击超速按钮", null);
		// When the flag is set the filter is on, so this branch turns it off and shows the "_no"
		// icon.
		if (activity.buttonCondition.get(0)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_speed_no);
			activity.imageViewSpeedSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(0, false);
			activity.setAbnormal(0, false);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_speed);
			activity.imageViewSpeedSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(0, true);
			activity.setAbnormal(0, true);
		}
		// Index 0 matches the group that RouteMarkerInitializer uses for maptype 11.
		if (activity.aMap != null) {
			activity.setMarkerVisble(0);
			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}
}
