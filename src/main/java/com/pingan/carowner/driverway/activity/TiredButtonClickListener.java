/*
 * Toggles the fatigue filter, group index 6, on the travel diary map. Each click flips
 * buttonCondition[6], shows the matching icon through the shared bitmap field and passes the state
 * to setAbnormal. Group 6 markers are refreshed and the map redrawn when aMap exists.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class TiredButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	TiredButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TalkingdataCommon.addTalkData(activity, "点击疲劳驾驶按钮", "点击疲劳驾驶按钮", null);
		// When the flag is clear, this branch turns the filter on with the tired icon; otherwise
		// it loads the "_on" icon and clears the flag.
		if (!activity.buttonCondition.get(6)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_tired);
			activity.imageViewTiredSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(6, true);
			activity.setAbnormal(6, true);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_tired_on);
			activity.imageViewTiredSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(6, false);
			activity.setAbnormal(6, false);
		}
		if (activity.aMap != null) {
			// Index 6 matches the maptype 17 markers in RouteMarkerInitializer.
			activity.setMarkerVisble(6);
			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}

}
