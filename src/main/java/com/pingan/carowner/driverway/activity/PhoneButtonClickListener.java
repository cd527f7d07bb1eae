/*
 * Toggles the phone filter, group index 4, on the travel diary map. A click flips
 * buttonCondition[4], loads the on or off icon into the shared bitmap field and shows it, and
 * mirrors the state through setAbnormal. It then reapplies marker visibility for group 4 and
 * redraws the map when one exists.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.util.BitmapUtil;

class PhoneButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	PhoneButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 点击电话按钮
		TalkingdataCommon.addTalkData(activity, "点击电话按钮", "点击电话按钮", null);
		// Index 4 is the group that RouteMarkerInitializer uses for maptypes 12, 13 and 16, phone
		// use while driving.
		if (!activity.buttonCondition.get(4)) {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_phone);
			activity.imageViewPhoneSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(4, true);
			activity.setAbnormal(4, true);
		} else {
			activity.bitmap = BitmapUtil.loadBitmap(activity, R.drawable.driver_day_travel_diary_map_abnormal_phone_no);
			activity.imageViewPhoneSet.setImageBitmap(activity.bitmap);
			activity.buttonCondition.set(4, false);
			activity.setAbnormal(4, false);
		}
		// This is skipped while aMap is null, but lineDraw is still set below.
		if (activity.aMap != null) {
			activity.setMarkerVisble(4);
			activity.aMap.invalidate();
		}
		activity.lineDraw = true;
	}
}
