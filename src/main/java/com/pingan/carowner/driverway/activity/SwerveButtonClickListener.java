/*
 * Toggles the sharp-turn filter, group index 3, on the travel diary map. A click flips
 * buttonCondition[3], loads and shows the matching icon through the shared bitmap field and
 * mirrors the state with setAbnormal. It then reapplies group 3 marker visibility and redraws when
 * aMap exists.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class SwerveButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	SwerveButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		 //点击急转弯按钮
		TalkingdataCommon.addTalkData(activity, "点击急转弯按钮", "点击急转弯按钮", null);
		// When the flag is set the filter is currently on, so it is turned off here.
		if (activity.buttonCondition.get(3)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_swerve_no);
			activity.imageViewSwerveSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(3, false);
			activity.setAbnormal(3, false);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_swerve);
			activity.imageViewSwerveSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(3, true);
			activity.setAbnormal(3, true);
		}
		if (activity.aMap != null) {
			// Group 3 covers both left and right turns, maptypes 9 and 10, in
			// RouteMarkerInitializer.
			activity.setMarkerVisble(3);
			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}
}
