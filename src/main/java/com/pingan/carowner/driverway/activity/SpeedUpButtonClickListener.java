/*
 * Toggles the harsh-acceleration filter, group index 1, on the travel diary map. Each click flips
 * buttonCondition[1], shows the matching icon through the shared bitmap field and passes the new
 * state to setAbnormal. Group 1 markers are then refreshed and the map redrawn when aMap is
 * present.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class SpeedUpButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	SpeedUpButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TalkingdataCommon.addTalkData(activity, "点击急加速按钮", "点击急加速按钮", null);
		// When the flag is set the filter is currently on, so this branch clears it.
		if (activity.buttonCondition.get(1)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_speed_up_no);
			activity.imageViewSpeedUpSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(1, false);
			activity.setAbnormal(1, false);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_speed_up);
			activity.imageViewSpeedUpSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(1, true);
			activity.setAbnormal(1, true);
		}
		if (activity.aMap != null) {

			// Index 1 matches the maptype 8 markers that RouteMarkerInitializer adds.
			activity.setMarkerVisble(1);

			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}
}
