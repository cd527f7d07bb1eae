package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;
import com.pingan.driverway.service.AMapLocationService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 个人资料: opened from the Me page's account entry it shows the phone; logging out ends the session and its token on the server too and leaves no phone in the session, while the SMS login still offers the last one. */
@RunWith(RobolectricTestRunner.class)
public class MyCarownerPersonInfoTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	@Test
	public void theAccountEntryOpensThePersonInfoWithThePhone() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("310001");
		session.setMobile("13800138000");
		PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(me).clearNextStartedActivities();
		me.findViewById(R.id.rl_account_info).performClick();
		Intent opened = shadowOf(me).getNextStartedActivity();
		assertEquals(MyCarownerPersonInfo.class.getName(), opened.getComponent().getClassName());
		MyCarownerPersonInfo info = Robolectric.buildActivity(MyCarownerPersonInfo.class, opened).setup().get();
		assertEquals("13800138000", ((TextView) info.findViewById(R.id.persioninfo_phonenum_tv)).getText().toString());
		assertEquals("退出登录", ((TextView) info.findViewById(R.id.persioninfo_exitLogin_btn)).getText().toString());
	}

	@Test
	public void logOutEndsTheServerSessionStopsRecordingAndGoesHome() throws Exception {
		String uid = SignedIn.as("13700137000", "pass1234");
		String token = UserSession.getInstance(RuntimeEnvironment.getApplication()).getToken();
		MyCarownerPersonInfo a = Robolectric.buildActivity(MyCarownerPersonInfo.class).setup().get();
		TextView exit = (TextView) a.findViewById(R.id.persioninfo_exitLogin_btn);
		assertEquals("退出登录", exit.getText().toString());
		// 取消 keeps the user logged in
		exit.performClick();
		ScreenText.tapInDialog("取消");
		assertEquals(uid, UserSession.getInstance(a).getUserId());

		exit.performClick();
		ScreenText.tapInDialog("确定");
		assertEquals("", UserSession.getInstance(a).getUserId());
		// the next account starts without this one's phone
		assertEquals("", UserSession.getInstance(a).getMobile());
		assertEquals(AMapLocationService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Await.until(() -> {
			synchronized (store) {
				return "Y".equals(store.first("users", "aopsId", uid).optString("loggedOut"));
			}
		});
		synchronized (store) {
			assertNull(store.userOfToken(token));
		}
		assertTrue(a.isFinishing());
		// the SMS login screen still fills in the last login's phone
		CommonRegisterAndLoginActivity login = Robolectric.buildActivity(CommonRegisterAndLoginActivity.class, new Intent()).setup().get();
		assertEquals("13700137000", ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
	}

	@Test
	public void aScreenComingToTheFrontAfterALogoutElsewhereLogsOutToo() throws Exception {
		String uid = SignedIn.as("13700137002", "pass2468");
		new MyBaseAction(RuntimeEnvironment.getApplication()).doLogout();
		Await.until(() -> {
			synchronized (store) {
				return "Y".equals(store.first("users", "aopsId", uid).optString("loggedOut"));
			}
		});
		ActivityNavigator.isActive = false;
		MyCarownerPersonInfo a = Robolectric.buildActivity(MyCarownerPersonInfo.class).setup().get();
		Await.until(() -> ScreenText.dialogShows("您的账号已在其他地方登录或已退出，请重新登录"));
		assertEquals("", UserSession.getInstance(a).getUserId());
	}
}
