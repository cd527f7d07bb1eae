package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.config.MsgPushConfig;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("U10001");
		session.setToken(StubServer.startShared().store().openSession("U10001"));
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
	public void chosenCityIsShownAndLoadsItsBulletinConfig() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent back = new Intent(main, MainActivity.class).putExtra("city", "深圳");
		MsgPushConfig.getInstance().update(null, null);
		main.onNewIntent(back);
		assertEquals("好车主·深圳", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("深圳", UserSession.getString(main, AppConfig.KEY_CITY_NAME, ""));
		// the bulletin board's fixed items for the city come from msgpush/rollConfig.json
		Await.until(() -> MsgPushConfig.getInstance().getStaticItems() != null);
		assertEquals("车险续保享积分加倍", MsgPushConfig.getInstance().getStaticItems().getJSONObject(0).getString("msgContent"));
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
