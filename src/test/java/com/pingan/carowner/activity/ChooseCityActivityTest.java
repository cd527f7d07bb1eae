package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 地区切换: tapping a hot city stores it and goes back to the main screen with it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

	@Test
	public void aHotCityIsChosen() {
		ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		TextView hot = activity.hotCityViews[0];
		String city = hot.getTag().toString();
		hot.performClick();
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(city, main.getStringExtra("city"));
		assertEquals(city, activity.getSharedPreferences("repairCityName", Context.MODE_PRIVATE).getString("repairCityName", null));
		assertTrue(activity.isFinishing());
	}
}
