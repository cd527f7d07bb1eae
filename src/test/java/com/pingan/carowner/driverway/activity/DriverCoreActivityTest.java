package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

/** 日视图: the day's trips, newest first, as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class DriverCoreActivityTest {

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveTrips");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	/** The trip list of the page on screen (the pager keeps neighbour pages too). */
	private static ListView shownList(View root) {
		List<View> all = new ArrayList<View>();
		collect(root, all);
		for (View v : all) {
			if (v.getId() == R.id.listView_driver_core && v.getVisibility() == View.VISIBLE
					&& ((ListView) v).getAdapter() != null) {
				return (ListView) v;
			}
		}
		return null;
	}

	private static void collect(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	private static String texts(View row) {
		List<View> all = new ArrayList<View>();
		collect(row, all);
		StringBuilder sb = new StringBuilder();
		for (View v : all) {
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
				sb.append(((TextView) v).getText()).append('|');
			}
		}
		return sb.toString();
	}

	private static String row(ListView list, int position) {
		ListAdapter trips = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return texts(trips.getView(position, null, list));
	}

	private static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void todaysTripsAreListedNewestFirst() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		ListView list = shownList(root);
		assertEquals(2, count(list));
		assertTrue(row(list, 0), row(list, 0).contains("18:00") && row(list, 0).contains("3.7km"));
		assertTrue(row(list, 1), row(list, 1).contains("08:10") && row(list, 1).contains("12.0km"));
	}

	@Test
	public void swipingBackShowsYesterdaysTripAndADayWithoutTripsShowsNoData() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.driver_way_viewpager);
		final ListView today = shownList(root);

		pager.setCurrentItem(pager.getCurrentItem() - 1);
		Await.until(() -> shownList(root) != null && shownList(root) != today);
		final ListView yesterday = shownList(root);
		assertEquals(1, count(yesterday));
		assertTrue(row(yesterday, 0), row(yesterday, 0).contains("09:00") && row(yesterday, 0).contains("20.0km"));

		pager.setCurrentItem(pager.getCurrentItem() - 1);
		Await.until(() -> yesterday.getVisibility() == View.GONE);
		List<View> all = new ArrayList<View>();
		collect(root, all);
		boolean noData = false;
		for (View v : all) {
			noData |= v.getId() == R.id.driver_way_core_no_data_view && v.getVisibility() == View.VISIBLE;
		}
		assertTrue(noData);
	}

	/** Today at the given time, in milliseconds. */
	private static long today(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The trip page as a row of the list opens it, its 删除行程 confirmation answered with button. */
	private static TravelDiaryActivity deleteTrip(long startMillis, long endSeconds, int button) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelDiaryActivity.class);
		intent.putExtra("travelId", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(startMillis)));
		intent.putExtra("startTime", new long[] {startMillis});
		intent.putExtra("endTime", endSeconds);
		intent.putExtra("drivingTime", "20min");
		intent.putExtra("mileage", 3670.0);
		TravelDiaryActivity trip = Robolectric.buildActivity(TravelDiaryActivity.class, intent).setup().get();
		trip.findViewById(R.id.driver_way_travel_detele).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("删除行程", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
		dialog.findViewById(button).performClick();
		return trip;
	}

	@Test
	public void aDeletedTripLeavesTheDayListAndTheDaysOtherTripsStay() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		assertEquals(2, count(shownList(root)));

		TravelDiaryActivity unknown = deleteTrip(today(18, 1), today(18, 20) / 1000, R.id.btn2); // no trip starts then
		Await.until(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.isFinishing());

		final TravelDiaryActivity trip = deleteTrip(today(18, 0), today(18, 20) / 1000, R.id.btn2);
		Await.until(trip::isFinishing);
		assertEquals(200, shadowOf(trip).getResultCode());
		activity.onActivityResult(100, 200, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the day is reloaded 1 ms later
		Await.until(() -> shownList(root) != null && count(shownList(root)) == 1);
		assertTrue(row(shownList(root), 0), row(shownList(root), 0).contains("08:10"));
		assertEquals(1, TravelDBHelper.getInstance(activity).getRoadWayInfoByBeginTimeTag(today(8, 10) / 1000, "20001").size());
	}

	private static String driverType() {
		synchronized (server.store()) {
			return server.store().first("driveTrips", "appsId", "20002").optString("driverType", "-");
		}
	}

	@Test
	public void sayingThatIDroveLabelsTheTripAndTheOtherChoiceClosesWithoutSending() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20002");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		ListView list = shownList(root);
		View trip = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		View mine = trip.findViewById(R.id.driver_way_core_list_my_roadway);
		View other = trip.findViewById(R.id.driver_way_core_list_other_roadway);
		assertEquals(View.VISIBLE, mine.getVisibility());

		other.performClick(); // 其他 opens the choices, a second tap closes them: nothing sent
		assertEquals(View.VISIBLE, trip.findViewById(R.id.driver_way_core_list_choose_linearlayout).getVisibility());
		other.performClick();
		assertEquals(View.GONE, trip.findViewById(R.id.driver_way_core_list_choose_linearlayout).getVisibility());
		assertEquals("-", driverType());

		mine.performClick(); // 本人
		Await.until(() -> "1".equals(driverType()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the day is reloaded 1 ms later
		Await.until(() -> row(shownList(root), 0).contains("自己开"));
	}
}
