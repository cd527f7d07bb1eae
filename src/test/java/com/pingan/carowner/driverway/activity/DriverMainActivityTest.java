package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** 平安行首页: today's driving score, bad behaviours and kilometres, as the server adds up today's trips. */
@RunWith(RobolectricTestRunner.class)
public class DriverMainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static String text(DriverMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void todaysScoreBadDrivesAndKilometresAreShown() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		final DriverMainActivity activity = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		Await.until(() -> text(activity, R.id.today_drive_score).equals("87分"));
		assertEquals("2次", text(activity, R.id.today_bad_drive_time));
		assertEquals("15.7", text(activity, R.id.driver_way_today_mileages));
	}

	@Test
	public void anUnregisteredUserIsToldTheRequestFailed() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U99999");
		final DriverMainActivity activity = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		Await.until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.0", text(activity, R.id.driver_way_today_mileages));
	}
}
