package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.util.ActivityNavigator;

class DriverMainActivity$9 implements android.view.View.OnClickListener {

	final DriverMainActivity activity;

	DriverMainActivity$9(DriverMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Opens the main screen, then finishes this one so Back does not return here.
		activity.intent = new Intent(activity, MainActivity.class);
		activity.startActivity(activity.intent);
		ActivityNavigator.applyTransition(activity);
		activity.finish();
		// Only a collection hint; the VM may ignore it.
		System.gc();
	}
}
