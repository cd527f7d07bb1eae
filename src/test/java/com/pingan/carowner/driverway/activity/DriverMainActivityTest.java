package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.obd.MyCarActivity;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.driverway.service.AnaylseService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 平安行首页: today's driving score, bad behaviours and kilometres, as the server adds up today's trips. */
@RunWith(RobolectricTestRunner.class)
public class DriverMainActivityTest {

	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void keepRows() throws Exception {
		rows = StoreRows.keep(StubServer.startShared().store(), "driveSwitches", "driveAchieves", "driveTasks", "driveUsers");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	private static String text(DriverMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void todaysScoreBadDrivesAndKilometresAreShown() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverMainActivity activity = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		Await.until(() -> text(activity, R.id.today_drive_score).equals("87分"));
		assertEquals("2次", text(activity, R.id.today_bad_drive_time));
		assertEquals("15.7", text(activity, R.id.driver_way_today_mileages));
		for (int id : new int[] {R.id.gain_score, R.id.rank, R.id.defeat_percent, R.id.aim_mileages_score}) {
			TextView row = (TextView) activity.findViewById(id); // shown, as high as a line of its text
			assertTrue(row.isShown() && row.getHeight() >= row.getLineHeight() + row.getPaddingTop() + row.getPaddingBottom());
		}
	}

	@Test
	public void anUnregisteredUserIsToldTheRequestFailed() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U99999");
		final DriverMainActivity activity = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		Await.until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.0", text(activity, R.id.driver_way_today_mileages));
	}

	private static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}

	private static int switches(StubServer server) {
		synchronized (server.store()) {
			return server.store().where("driveSwitches", "appsId", "20001").size();
		}
	}

	@Test
	public void recordingStartsOnlyWithTheAgreementAndSyncsTheThreeSwitches() throws Exception {
		final StubServer server = StubServer.startShared();
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverMainActivity activity = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		final int before = switches(server);
		CheckBox agree = (CheckBox) activity.findViewById(R.id.driver_way_login_show);
		agree.setChecked(false);
		activity.startPinganxingClick(agree);
		assertEquals(before, switches(server));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未勾选同意《平安行使用协议》"));

		agree.setChecked(true);
		activity.startPinganxingClick(agree);
		Await.until(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("syncSwitch", false)
				&& switches(server) == before + 3);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PingAnXing_Service", false));
	}

	private static String gained(StubServer server, String achieveId) {
		synchronized (server.store()) {
			return server.store().first("driveAchieves", "achieveId", achieveId).optString("gained");
		}
	}

	private static DriverMainActivity synced(String userId) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("syncSwitch", true).commit();
		return Robolectric.buildActivity(DriverMainActivity.class).setup().get();
	}

	@Test
	public void theRewardButtonListsTheMileageGainsAndClaimsThemAll() throws Exception {
		final StubServer server = StubServer.startShared();
		final DriverMainActivity activity = synced("20004");
		final View gainScore = activity.findViewById(R.id.gain_score);
		Await.until(gainScore::isClickable);
		gainScore.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.in_btn_gain_all).performClick();
		Await.until(() -> "Y".equals(gained(server, "41")) && "Y".equals(gained(server, "42")) && !gainScore.isClickable());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得20积分"));
		Await.until(() -> text(activity, R.id.textView_driver_way_main_accumulate_score).startsWith("60")); // was 40 (4.00元)
		assertEquals("60(6.00元)", text(activity, R.id.textView_driver_way_main_accumulate_score));
	}

	@Test
	public void theNewcomerGiftIsClaimedFromItsDialog() throws Exception {
		final StubServer server = StubServer.startShared();
		synced("20005");
		Await.until(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("欢迎新同学加入平安行"));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_commit_btn).performClick();
		Await.until(() -> "Y".equals(gained(server, "51")));
	}

	@Test
	public void theCarAndRankScreensGetThePagesValues() {
		final DriverMainActivity activity = synced("20004");
		Await.until(() -> activity.findViewById(R.id.imageView_driver_way_main_mycar).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.imageView_driver_way_main_mycar).performClick();
		Intent car = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCarActivity.class.getName(), car.getComponent().getClassName());
		assertEquals(1, car.getIntExtra("terminalForeState", 0));
		assertEquals(1, car.getIntExtra("terminalProblem", 0));

		activity.findViewById(R.id.rank_section).performClick();
		Intent rank = shadowOf(activity).getNextStartedActivity();
		assertEquals(88, rank.getIntExtra("com.pingan.thisWeekDrivingScore", 0));
		assertEquals("50", rank.getStringExtra("com.pingan.defeatPercent"));
	}

	@Test
	public void aPullRefreshAlsoStartsTheTripAnalysis() {
		final DriverMainActivity activity = synced("20001");
		while (shadowOf(activity).getNextStartedService() != null) {
		}
		((PullToRefreshScrollView) activity.findViewById(R.id.scrollView)).setRefreshing();
		assertEquals(AnaylseService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aSwipeOntoACopyPageOfTheBannerLoopLandsOnTheRealBanner() {
		final DriverMainActivity activity = synced("20001");
		final ViewPager banners = (ViewPager) activity.findViewById(R.id.viewpager);
		Await.until(() -> banners.getAdapter().getCount() == 4);
		banners.setCurrentItem(0, true);
		assertEquals(2, banners.getCurrentItem());
		banners.setCurrentItem(3, true);
		assertEquals(1, banners.getCurrentItem());
	}

	@Test
	public void aDailyTaskDoneTodayIsClaimedOnceForItsPoints() throws Exception {
		final StubServer server = StubServer.startShared();
		final DriverMainActivity activity = synced("20001"); // 15.7 km today: the 5 km task of one day is done
		Await.until(() -> "当前任务已完成".equals(text(activity, R.id.task_daily_progress)));
		activity.findViewById(R.id.task_daily_archive).performClick();
		Await.until(() -> activity.findViewById(R.id.task_daily_archive).getVisibility() == View.GONE); // claimed: no second claim
		assertTrue(ShownText.dialog(), ShownText.dialog().contains("50"));
		synchronized (server.store()) {
			assertEquals("350", server.store().first("driveUsers", "appsId", "20001").optString("point"));
		}
		assertFalse(ShadowToast.showedToast("里程请求失败!"));
	}
}
