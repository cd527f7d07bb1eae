package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 驾驶周报: this week's kilometres, driving time and advice, as the server adds up the week's trips. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyViewActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** The text of the first shown view with this id (the pager keeps neighbour weeks too). */
	private static String shown(View v, int id) {
		if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().length() > 0) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = shown(((ViewGroup) v).getChildAt(i), id);
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	@Test
	public void theWeeksKilometresTimeAndAdviceAreShown() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeeklyViewActivity.class);
		intent.putExtra("time", System.currentTimeMillis());
		WeeklyViewActivity activity = Robolectric.buildActivity(WeeklyViewActivity.class, intent).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shown(root, R.id.driver_way_weekly_mileages) != null
				&& shown(root, R.id.driver_way_weekly_mileages).endsWith("km"));
		assertEquals("3.0km", shown(root, R.id.driver_way_weekly_mileages));
		assertEquals("请平稳驾驶", shown(root, R.id.weekly_suggest));
	}
}
