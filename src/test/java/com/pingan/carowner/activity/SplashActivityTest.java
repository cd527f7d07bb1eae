package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's rule for a session kept from an install that saved no version: it is cleared once. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void sessionWithoutSavedVersionIsClearedAndTheVersionSaved() {
		Context app = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance(app);
		session.setUserId("U10001");
		session.setToken("T-old");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("", session.getUserId());
		assertEquals("", session.getToken());
		assertEquals(ActivityNavigator.getVersionCode(app), BitmapLoader.getSavedVersionCode(app));

		// with the version saved, a later start keeps the session
		session.setUserId("U10001");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("U10001", UserSession.getInstance(app).getUserId());
		session.setUserId("");
	}
}
