/*
 * Toggles the mood-record panel at the bottom of the travel diary screen, and the humorRecord flag
 * decides the direction. Opening zooms the map camera if needed, hides the anomaly filter layout
 * and slides the panel in with animationIn. Closing resets the camera with changeCamera(1), shows
 * the anomaly layout again and plays animationOut.
 */
package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;

class RecordButtonClickListener implements View.OnClickListener {
	final TravelDiaryActivity activity;
	
	RecordButtonClickListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		TalkingdataCommon.addTalkData(activity, "点击心情记录按钮", "点击心情记录按钮",
				null);
		activity.lineDraw = true;
		// The soft keyboard is hidden in both directions, using layoutBottom's window token.
		if (activity.inputMethodManage.isActive()) {
			activity.inputMethodManage.hideSoftInputFromWindow(activity.layoutBottom.getWindowToken(), 0);
		}
		if (!activity.humorRecord) {
			// changeCamera(0) runs only when the map is not already zoomed, so opening again does
			// not zoom a second time.
			if (!activity.mapZoom) {
				activity.changeCamera(0);
			}
			activity.mapZoom = true;
			activity.layoutMapAnomalous.setVisibility(View.GONE);
			// travelEvent is cleared in both branches, so the travel-event tab is never left
			// marked active after this click.
			activity.travelEvent = false;
			activity.humorRecord = true;

			activity.buttonViewMapT.setVisibility(View.VISIBLE);
			activity.linearLayoutTravelEventBottom.setVisibility(View.GONE);
			v.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background);
			// The other tab gets the white background, so only this one looks selected.
			activity.linearLayoutTravelEvent.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background_white);
			activity.linearLayoutHumorRecordBottom.setVisibility(View.VISIBLE);
			activity.layoutBottom.startAnimation(activity.animationIn);

		} else {
			activity.changeCamera(1);

			// mapZoom is cleared so that the next open calls changeCamera(0) again.
			activity.mapZoom = false;
			activity.travelEvent = false;
			activity.humorRecord = false;
			activity.layoutMapAnomalous.setVisibility(View.VISIBLE);
			activity.buttonViewMapT.setVisibility(View.GONE);

			activity.imageViewTitleHumor.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_right);
			v.setBackgroundResource(R.drawable.driver_day_travel_diary_bottom_title_background_white);
			activity.layoutBottom.startAnimation(activity.animationOut);
		}
		activity.buttonViewMapT.setAlpha(100.0f);
	}
}
