package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.amap.api.location.AMapLocation;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.config.MsgPushConfig;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's title bar: city, login, messages, personal centre, and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void logout() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setToken("");
	}

	private static String next(MainActivity main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Clicks once the click guard's interval since the last click has passed. */
	private static void click(MainActivity main, int id) throws InterruptedException {
		Thread.sleep(ClickGuard.INTERVAL + 50);
		main.findViewById(id).performClick();
	}

	@Test
	public void titleBarOpensCityLoginAndNothingElseWhenLoggedOut() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("好车主·北京", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
		shadowOf(main).clearNextStartedActivities();

		click(main, R.id.rl_location);
		assertEquals(ChooseCityActivity.class.getName(), next(main));
		click(main, R.id.tv_login);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonRegisterAndLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), login.getStringExtra("loginFrom"));
		// messages need a login: nothing opens
		click(main, R.id.rl_info);
		assertEquals(null, next(main));
	}

	@Test
	public void loggedInTitleBarOpensMessagesAndPersonalCentre() throws Exception {
		// a login of its own: a test above ends this account's session
		SignedIn.as("13800138000", "abc12345");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(main.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
		shadowOf(main).clearNextStartedActivities();

		click(main, R.id.rl_info);
		assertEquals(MessagesActivity.class.getName(), next(main));
		click(main, R.id.rl_personal_center);
		assertEquals(PersonalCenterActivity.class.getName(), next(main));
	}

	@Test
	public void buyInsuranceOpensTheQuotePageTheServerServes() throws Exception {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("310001");
		session.setToken(StubServer.startShared().store().openSession("310001"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clearNextStartedActivities();
		click(main, 100001);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ReFreshPhonegapWebViewActivity.class.getName(), page.getComponent().getClassName());
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
				page.getStringExtra(ReFreshPhonegapWebViewActivity.WEBVIEW_URL)).openConnection();
		assertEquals(200, http.getResponseCode());
		String html = new String(http.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(html, html.contains("粤B12345 立即报价"));
	}

	@Test
	public void cityNameAndUnreadBadgeRules() {
		// a trailing 市 is dropped, a name over four characters is cut to two and "..."
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_CITY_NAME, "克孜勒苏州市");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("好车主·克孜...", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("克孜勒苏州", main.getCity());
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_CITY_NAME, "北京");

		TextView small = (TextView) main.findViewById(R.id.txt_unreadmsg);
		TextView wide = (TextView) main.findViewById(R.id.txt_unreadmsg1);
		main.updateUnReadMsgsHint(5);
		assertEquals("5", small.getText().toString());
		assertEquals(View.GONE, wide.getVisibility());
		main.updateUnReadMsgsHint(42);
		assertEquals("42", wide.getText().toString());
		assertEquals(View.GONE, small.getVisibility());
		main.updateUnReadMsgsHint(100);
		assertEquals("\u2505", wide.getText().toString());
		main.updateUnReadMsgsHint(0);
		assertFalse(small.getVisibility() == View.VISIBLE || wide.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aCityPickedOnTheCityScreenReachesTheOpenHomeAndOutlivesAGpsFix() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		TextView hot = choose.hotCityViews[0].getTag().equals("北京") ? choose.hotCityViews[1] : choose.hotCityViews[0];
		String city = hot.getTag().toString();
		MsgPushConfig.getInstance().update(null, null);
		hot.performClick();
		Intent back = shadowOf(choose).getNextStartedActivity();
		// the manifest hands the city to the home that is open, through onNewIntent
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		home.newIntent(back);
		assertEquals("好车主·" + city, ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		// the bulletin board's fixed items for the city come from msgpush/rollConfig.json
		Await.until(() -> MsgPushConfig.getInstance().getStaticItems() != null);
		assertEquals("车险续保享积分加倍", MsgPushConfig.getInstance().getStaticItems().getJSONObject(0).getString("msgContent"));

		// a location fix elsewhere leaves the home city alone
		AMapLocation fix = new AMapLocation("gps");
		fix.setCity("乌鲁木齐");
		LocationHelper.getInstance(main).onLocationChanged(fix);
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("好车主·" + city, ((TextView) again.findViewById(R.id.tv_city)).getText().toString());
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_CITY_NAME, "北京");
	}

	@Test
	public void aTrackedTapFindsTheAppChannel() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			click(main, R.id.rl_location);
		} finally {
			System.setErr(err);
		}
		assertEquals(ChooseCityActivity.class.getName(), next(main));
		assertFalse(printed.toString(), printed.toString().contains("metaData"));
	}

	@Test
	public void aSessionEndedElsewhereSendsTheHomeToTheLoginScreen() throws Exception {
		String uid = SignedIn.as("13800138000", "abc12345");
		// a live session passes the check when the app comes to the front
		ActivityNavigator.initialized = false;
		MainActivity live = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(1000);
		Await.until(() -> true);
		assertFalse(ScreenText.dialogShows("请重新登录"));
		assertFalse(ScreenText.dialogShows("未知错误"));
		assertEquals(uid, UserSession.getInstance(live).getUserId());

		// the account logs out on another phone, then this one comes to the front again
		Store store = StubServer.startShared().store();
		new MyBaseAction(live).doLogout();
		Await.until(() -> {
			synchronized (store) {
				return "Y".equals(store.first("users", "aopsId", uid).optString("loggedOut"));
			}
		});
		ActivityNavigator.initialized = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Await.until(() -> ScreenText.dialogShows("您的账号已在其他地方登录或已退出，请重新登录"));
		assertEquals("", UserSession.getInstance(main).getUserId());
		shadowOf(main).clearNextStartedActivities();
		ScreenText.tapInDialog("确定");
		// home, then the login screen on top of it
		assertEquals(CommonRegisterAndLoginActivity.class.getName(), next(main));
		assertEquals(MainActivity.class.getName(), next(main));
	}

	@Test
	public void aSessionEndedElsewhereEndsTheHomeOpenedInTheForeground() throws Exception {
		String uid = SignedIn.as("13800138000", "abc12345");
		new MyBaseAction(RuntimeEnvironment.getApplication()).doLogout();
		Store store = StubServer.startShared().store();
		Await.until(() -> {
			synchronized (store) {
				return "Y".equals(store.first("users", "aopsId", uid).optString("loggedOut"));
			}
		});
		// the app is in the foreground: no foreground check, only the home's car-list refresh asks
		ActivityNavigator.initialized = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Await.until(() -> ScreenText.dialogShows("您的账号已在其他地方登录或已退出，请重新登录"));
		assertEquals("", UserSession.getInstance(main).getUserId());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
