package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account settings: the 平安行 service switch kept by the server; logging out. */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_AccountSetTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static boolean loggedOut(String phone) {
		synchronized (store) {
			return "Y".equals(store.first("users", "mobile", phone).optString("loggedOut"));
		}
	}

	@Test
	public void logoutEndsTheSessionAndOpensTheLogin() {
		SignedIn.as("13700137000", "pass1234");
		Home_Me_AccountSet a = Robolectric.buildActivity(Home_Me_AccountSet.class, new Intent()).setup().get();
		a.findViewById(R.id.btn_exit).performClick();
		Await.until(() -> ScreenText.dialogShows("您确定要退出登录吗？"));
		ScreenText.tapInDialog("确定");
		Await.until(() -> loggedOut("13700137000"));
		assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", Preferences.getInstance(a).getUid());
	}

	private static int serviceSwitch(String phone) {
		synchronized (store) {
			return store.first("users", "mobile", phone).optInt("switch1");
		}
	}

	@Test
	public void theServiceSwitchIsKeptByTheServer() throws Exception {
		synchronized (store) {
			store.first("users", "mobile", "13700137002").put("switch1", 1).put("switch3", 1);
		}
		SignedIn.as("13700137002", "pass2468");
		Home_Me_AccountSet a = Robolectric.buildActivity(Home_Me_AccountSet.class, new Intent()).setup().get();
		a.findViewById(R.id.radio_pinganxingservice).performClick();
		Await.until(() -> serviceSwitch("13700137002") == 0);
		a.findViewById(R.id.radio_pinganxingservice).performClick();
		Await.until(() -> serviceSwitch("13700137002") == 1);
	}
}
