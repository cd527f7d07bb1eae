package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.PhoneBook;
import com.pingan.carowner.R;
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

/** 成就: this week's achievements (days driven, weekly score) and the next targets, and the friends' ranking, as the server works them out. */
@RunWith(RobolectricTestRunner.class)
public class ChartsUserActivityTest {

	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void keepRows() throws Exception {
		rows = StoreRows.keep(StubServer.startShared().store(), "driveContacts");
	}

	@After
	public void restoreRows() {
		rows.restore();
	}

	private static ChartsUserActivity open(String userId) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
		final ChartsUserActivity activity = Robolectric.buildActivity(ChartsUserActivity.class).setup().get();
		Await.until(() -> text(activity, R.id.driver_way_charts_percent_tv).contains("%"));
		return activity;
	}

	private static String text(ChartsUserActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theWeeksAchievementsShowTheNextTargets() {
		ChartsUserActivity activity = open("20001");
		assertEquals("您战胜了全国65%的车主", text(activity, R.id.driver_way_charts_percent_tv));
		assertEquals("7天", text(activity, R.id.driver_way_integral_last_week_record_target_tv));
		assertEquals("35积分", text(activity, R.id.driver_way_integral_last_week_record_targetscore_tv));
		assertEquals("95分", text(activity, R.id.driver_way_integral_last_week_score_record_target_tv));
		assertEquals("20积分", text(activity, R.id.driver_way_integral_last_week_score_record_targetscore_tv));
	}

	@Test
	public void belowTheWeeksDistanceThresholdTheScoreEarnsNoPoints() {
		ChartsUserActivity activity = open("20002");
		assertEquals("驾驶未达10公里,没积分哟", text(activity, R.id.driver_way_integral_last_week_score_target_tv));
		assertEquals(View.GONE, activity.findViewById(R.id.driver_way_integral_last_week_score_record_target_tv).getVisibility());
	}

	@Test
	public void friendsAmongTheContactsWhoDroveThisWeekAreRankedByScore() {
		// 王五 uses the service and drove better this week; 赵六's number is no service user's
		PhoneBook.holds("王五", "137-0013-7001", "赵六", "137 0013 7002");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("isRank", 1).commit();
		final ChartsUserActivity activity = open("20001");
		Await.until(() -> "2.".equals(text(activity, R.id.driver_way_chart_item_tv)));
		assertEquals("我", text(activity, R.id.driver_way_chart_item_name));
		ChartsUserAdapter ranks = (ChartsUserAdapter) ((ListView) activity.findViewById(R.id.driver_way_integral_charts_listview)).getAdapter();
		assertEquals(2, ranks.charts.size());
		assertEquals("王五", ranks.charts.get(0).getName());
	}
}
