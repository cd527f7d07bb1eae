package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.model.AchieveGain;

/**
 * 礼包领取：新手礼包（FIRST_SETUP_GAIN）或第5里程等级礼包（LEVEL_FIVE_GAIN）的成就
 */
class GiftGainClickListener implements View.OnClickListener {
	final DriverMainActivity activity;
	final String key;
	final AchieveGain gain;

	GiftGainClickListener(DriverMainActivity activity, String key, AchieveGain gain) {
		this.activity = activity;
		this.key = key;
		this.gain = gain;
	}

	@Override
	public void onClick(View view) {
		// The key is checked at click time, so the captured gain is claimed only while data still
		// holds it.
		if (activity.data.containsKey(key)) {
			activity.showProgress();
			activity.dataPolicy.gainAchieve(null, String.valueOf(this.gain.getAchieveId()), activity);
		}
	}
}
