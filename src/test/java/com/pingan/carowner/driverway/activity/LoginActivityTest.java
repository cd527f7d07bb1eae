package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 平安行声明: the statement loads, then the box can be ticked; the agreement opens; entering syncs the switches and keeps the parameters. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveSwitches");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	private static int switches() {
		synchronized (server.store()) {
			return server.store().where("driveSwitches", "appsId", "310001").size();
		}
	}

	@Test
	public void theBoxCanBeTickedOnceTheStatementHasLoadedAndEnteringSyncsTheSwitches() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context).setUserId("310001");
		UserSession.getInstance(context).setToken("token310001");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final CheckBox box = (CheckBox) activity.findViewById(R.id.dirver_way_login_show);
		Await.until(box::isClickable);
		assertEquals("5", PreferenceManager.getDefaultSharedPreferences(context).getString("drive", null));

		activity.findViewById(R.id.login_button_2).performClick(); // not ticked: refused
		assertEquals("请先阅读平安行用户协议", ShadowToast.getTextOfLatestToast());
		assertEquals(0, switches());

		activity.findViewById(R.id.textView_in).performClick(); // the user agreement
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		final WebView page = (WebView) agreement.findViewById(R.id.webView_agreement);
		Await.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("平安行用户协议"));

		box.performClick();
		activity.findViewById(R.id.login_button_2).performClick();
		Await.until(activity::isFinishing);
		assertEquals(3, switches());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isFirstCome", false));
		assertEquals(DriverMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void enteringOpensTheMainScreenOnce() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession.getInstance(context).setUserId("310001");
		UserSession.getInstance(context).setToken("token310001");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		CheckBox box = (CheckBox) activity.findViewById(R.id.dirver_way_login_show);
		Await.until(box::isClickable);
		box.performClick();
		activity.findViewById(R.id.login_button_2).performClick();
		Await.until(activity::isFinishing);
		Await.until(() -> switches() == 3);
		long settled = System.currentTimeMillis() + 1000; // the other two answers arrive too
		Await.until(() -> System.currentTimeMillis() > settled);
		int mains = 0;
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			mains += DriverMainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, mains);
	}
}
