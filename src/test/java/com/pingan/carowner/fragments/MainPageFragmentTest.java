package com.pingan.carowner.fragments;

import com.pingan.carowner.advertisement.ViewFlow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.activity.ClaimCheckLossReliefTypeActivity;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.HeadlineDetailWebViewActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.SignedIn;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.config.MsgPushConfig;
import com.pingan.carowner.server.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main page: channel tiles, banners, news teaser and bulletin board, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void logout() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setToken("");
	}

	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(View view) {
		StringBuilder into = new StringBuilder();
		collect(view, into);
		return into.toString();
	}

	private static void collect(View view, StringBuilder into) {
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	@Test
	public void claimTileOpensClaimsWhenLoggedInElseLogin() throws Exception {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = first.get();
		shadowOf(main).clearNextStartedActivities();
		// the tile shows, at a size, with its name inside the view that is tapped
		View tile = main.findViewById(100002);
		assertTrue(tile.isShown() && tile.getWidth() > 0 && tile.getHeight() > 0);
		assertEquals("口袋理赔|", text(tile));
		assertEquals(1, text(main.findViewById(R.id.scrollView)).split("\\|理赔\\|", -1).length - 1);
		assertTrue(main.findViewById(100002).performClick());
		assertEquals(CommonRegisterAndLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		first.pause().stop().destroy();

		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("U10001");
		session.setToken(StubServer.startShared().store().openSession("U10001"));
		MainActivity again = open();
		shadowOf(again).clearNextStartedActivities();
		Thread.sleep(900);
		assertTrue(again.findViewById(100002).performClick());
		assertEquals(ClaimListActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newsTeaserShowsTheNewestCarNewsAndOpensIt() {
		MainActivity main = open();
		ListView news = (ListView) main.findViewById(R.id.demo_news_listview);
		Await.until(() -> news.getAdapter() != null);
		assertEquals(1, news.getAdapter().getCount());
		assertTrue(text(news).contains("冬季用车保养要点"));
		shadowOf(main).clearNextStartedActivities();
		news.performItemClick(news.getChildAt(0), 0, 0);
		assertEquals(HeadlineDetailWebViewActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newsTeaserHiddenWhenTheServerRefusesTheToken() {
		RuntimeEnvironment.getApplication().getSharedPreferences("headline_token", Context.MODE_PRIVATE).edit()
				.putString("access_token", "expired-elsewhere").putLong("expires", System.currentTimeMillis() + 60000).commit();
		MainActivity main = open();
		View container = main.findViewById(R.id.main_ll_news_list);
		Await.until(() -> container.getVisibility() == View.GONE);
		assertEquals(null, ((ListView) main.findViewById(R.id.demo_news_listview)).getAdapter());
	}

	@Test
	public void bulletinBoardShowsTheCityCarWashIndex() {
		MsgPushConfig.getInstance().update(null, null);
		MainActivity main = open();
		View board = main.findViewById(R.id.bulletin_board);
		Await.until(() -> text(board).contains("适宜洗车"));
		assertTrue(text(board).contains("未来两天无雨"));
	}

	/** The clickable view that holds a shown text. */
	private static View tapTarget(View root, String shown) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(shown)) {
			View view = root;
			while (!view.isClickable()) {
				view = (View) view.getParent();
			}
			return view;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = tapTarget(((ViewGroup) root).getChildAt(i), shown);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String nextPage(MainActivity main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		return next.getComponent().getClassName() + " " + next.getStringExtra(PhonegapWebViewActivity.WEBVIEW_URL);
	}

	@Test
	public void bannerServerEntriesAndBulletinNoticeFollowTheirLinks() throws Exception {
		String uid = SignedIn.as("13700137000", "pass1234");
		Await.until(() -> !Car.queryCarByAopsId(uid).isEmpty());
		MsgPushConfig.getInstance().update(null, null);
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		// the bulletin's notices come with a city picked on the city screen
		home.newIntent(new Intent(main, MainActivity.class).putExtra("city", "北京"));
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		View entries = main.findViewById(R.id.ll_container);
		View board = main.findViewById(R.id.bulletin_board);
		// the board shows the car-wash index first and turns to the notice after a while
		Await.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return flow.getChildCount() > 0 && text(entries).contains("惠达好油") && text(board).contains("车险续保享积分加倍");
		});
		shadowOf(main).clearNextStartedActivities();

		flow.getChildAt(0).performClick();
		String banner = nextPage(main);
		assertTrue(banner, banner.matches("com.pingan.carowner.PhonegapWebViewActivity http://127.0.0.1:8765/html/(renew|violation).html"));
		tapTarget(entries, "惠达好油").performClick();
		String entry = nextPage(main);
		assertTrue(entry, entry.startsWith("com.pingan.carowner.PhonegapWebViewActivity http://127.0.0.1:8765/html/oil.html?lCityName="));
		tapTarget(entries, "道路救援").performClick();
		assertEquals(ClaimCheckLossReliefTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Thread.sleep(ClickGuard.INTERVAL + 50);
		tapTarget(board, "车险续保享积分加倍").performClick();
		assertEquals("com.pingan.carowner.PhonegapWebViewActivity http://127.0.0.1:8765/html/renew.html", nextPage(main));
	}

	@Test
	public void bannersFromTheServerFlowAtTheTop() {
		MainActivity main = open();
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		Await.until(() -> flow.getAdapter() != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rel_viewpage).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.rel_img).getVisibility());
	}
}
