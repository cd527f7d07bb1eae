/*
 * Toggles the harsh-braking filter, group index 2, on the travel diary map. A click flips
 * buttonCondition[2], shows the on or off icon through the shared bitmap field and mirrors the
 * state with setAbnormal. If the map exists, group 2 marker visibility is reapplied and the map
 * redrawn.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class SpeedCutButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	SpeedCutButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 点击急减速按钮
		TalkingdataCommon.addTalkData(activity, "点击急减速按钮", "点击急减速按钮", null);
		// When the flag is set the filter is currently on, so it is switched off here.
		if (activity.buttonCondition.get(2)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_speed_cut_no);
			activity.imageViewSpeedCutSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(2, false);
			activity.setAbnormal(2, false);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_speed_cut);
			activity.imageViewSpeedCutSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(2, true);
			activity.setAbnormal(2, true);
		}
		// Index 2 matches maptype 7 markers in RouteMarkerInitializer.
		if (activity.aMap != null) {
			activity.setMarkerVisble(2);
			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}
}
